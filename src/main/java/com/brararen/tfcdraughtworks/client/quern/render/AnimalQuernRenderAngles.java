/*
 * Derives the three angles the quern renderers share from the handle's orbit angle and the TFC
 * rotation node's interpolated rotation.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.brararen.tfcdraughtworks.client.quern.AnimalQuernHandleGeometry;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.util.Mth;

final class AnimalQuernRenderAngles {

    private AnimalQuernRenderAngles() {
    }

    static ResolvedAngles resolve(AnimalQuernBlockEntity blockEntity, float partialTick) {
        double orbitAngle = AnimalQuernHandleGeometry.resolveOrbitAngle(blockEntity, partialTick);
        // Rotor degrees are 90 minus the orbit in degrees, and the work angle is the orbit minus a
        // quarter turn. An orbit of π/2 gives 0° and 0 rad, and an orbit of 0 gives 90° and -π/2
        // rad. The mechanical angle is the node's angle, negated and converted to degrees.
        return new ResolvedAngles(
                90.0F - (float) Math.toDegrees(orbitAngle),
                -Mth.RAD_TO_DEG * Rotation.angle(blockEntity.getRotationNode().rotation(), partialTick),
                (float) (orbitAngle - Math.PI / 2.0D)
        );
    }

    record ResolvedAngles(float rotorRotationDegrees, float mechanicalRotationDegrees, float workRotationRadians) {
    }
}
