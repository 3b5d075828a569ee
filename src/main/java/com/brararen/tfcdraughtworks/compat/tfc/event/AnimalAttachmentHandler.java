/*
 * Keeps a server-wide map from a worker entity's UUID to the dimension and position of the animal
 * quern it is attached to, and sends damage taken by a tracked mob back to that quern. Querns add
 * and drop records through registerAttachment and clearAttachment. Lookups check the block entity
 * at the stored position and prune any record that the block entity no longer tracks. register
 * must run once so that the damage, leave-level, unload and stopping events reach these handlers.
 */
package com.brararen.tfcdraughtworks.compat.tfc.event;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * 动物磨所栓工作动物的全局跟踪与受击回调。
 *
 * <p>维护 {@code UUID -> GlobalPos} 映射，记录每只动物所挂的磨位置。实体离开世界、
 * 世界卸载或服务器停止时清理对应映射。
 */
public final class AnimalAttachmentHandler {
	/**
	 * Concurrent map with one entry per UUID, so registering the same entity at a second quern
	 * overwrites the first record.
	 */
	private static final Map<UUID, GlobalPos> ATTACHMENTS = new ConcurrentHashMap<>();

	private AnimalAttachmentHandler() {
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(AnimalAttachmentHandler::onLivingDamage);
		NeoForge.EVENT_BUS.addListener(AnimalAttachmentHandler::onEntityLeaveLevel);
		NeoForge.EVENT_BUS.addListener(AnimalAttachmentHandler::onLevelUnload);
		NeoForge.EVENT_BUS.addListener(AnimalAttachmentHandler::onServerStopping);
	}

	public static void registerAttachment(final AnimalQuernBlockEntity quern, final Entity entity) {
		final Level level = quern.getLevel();
		if (level == null) {
			return;
		}
		ATTACHMENTS.put(entity.getUUID(), GlobalPos.of(level.dimension(), quern.getBlockPos()));
	}

	public static void clearAttachment(final AnimalQuernBlockEntity quern, final UUID entityId) {
		final Level level = quern.getLevel();
		// Without a level the quern's position cannot be compared, so the record is removed
		// unconditionally.
		if (level == null) {
			ATTACHMENTS.remove(entityId);
			return;
		}

		final GlobalPos attachment = ATTACHMENTS.get(entityId);
		// Removes only a record that points at this quern. If another quern has since overwritten
		// the entry, a late clear from the old quern leaves the newer attachment in place.
		if (attachment == null || !attachment.dimension().equals(level.dimension()) || !attachment.pos().equals(quern.getBlockPos())) {
			return;
		}

		ATTACHMENTS.remove(entityId);
	}

	public static AnimalQuernBlockEntity getAttachedQuern(final Entity entity) {
		return findQuernForEntity(entity);
	}

	private static void onLivingDamage(final LivingDamageEvent.Post event) {
		// Only server-side damage above zero on a Mob reaches the quern.
		if (event.getEntity().level().isClientSide || event.getNewDamage() <= 0F || !(event.getEntity() instanceof Mob mob)) {
			return;
		}

		final AnimalQuernBlockEntity quern = findQuernForEntity(mob);
		if (quern != null) {
			quern.onTrackedWorkerDamaged(mob);
		}
	}

	private static void onEntityLeaveLevel(final EntityLeaveLevelEvent event) {
		if (!event.getLevel().isClientSide) {
			ATTACHMENTS.remove(event.getEntity().getUUID());
		}
	}

	private static void onLevelUnload(final LevelEvent.Unload event) {
		if (!(event.getLevel() instanceof Level level) || level.isClientSide) {
			return;
		}
		// 移除所有指向被卸载维度的映射。
		ATTACHMENTS.entrySet().removeIf(entry -> entry.getValue().dimension().equals(level.dimension()));
	}

	private static void onServerStopping(final ServerStoppingEvent event) {
		ATTACHMENTS.clear();
	}

	/**
	 * 查找实体所挂的磨。维度不一致时返回 null；映射指向的方块实体已不再追踪本实体时
	 * 丢弃该记录并返回 null。
	 */
	private static AnimalQuernBlockEntity findQuernForEntity(final Entity entity) {
		if (!(entity.level() instanceof ServerLevel serverLevel)) {
			return null;
		}

		final GlobalPos attachment = ATTACHMENTS.get(entity.getUUID());
		if (attachment == null || !attachment.dimension().equals(serverLevel.dimension())) {
			return null;
		}

		if (serverLevel.getBlockEntity(attachment.pos()) instanceof AnimalQuernBlockEntity quern && quern.isTrackedWorkerEntity(entity)) {
			return quern;
		}

		// Reached when the stored position holds no quern or the quern no longer lists this
		// entity, so the stale record is dropped.
		ATTACHMENTS.remove(entity.getUUID());
		return null;
	}
}
