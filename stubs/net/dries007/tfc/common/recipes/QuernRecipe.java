// Stand-in for TFC's QuernRecipe: recipes the host adds, one ingredient item to a result.
package net.dries007.tfc.common.recipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class QuernRecipe {
    /**
     * A static list filled by add, whereas TFC loads quern recipes as data through the recipe
     * manager.
     */
    private static final List<QuernRecipe> RECIPES = new ArrayList<>();

    private final Item ingredient;
    private final ItemStack result;

    public QuernRecipe(Item ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    public static void add(QuernRecipe recipe) {
        RECIPES.add(recipe);
    }

    @Nullable
    public static QuernRecipe getRecipe(ItemStack input) {
        return RECIPES.stream().filter(recipe -> recipe.matches(input)).findFirst().orElse(null);
    }

    public boolean matches(ItemStack input) {
        return input.is(ingredient);
    }

    public ItemStack assemble(ItemStack input) {
        return result.copy();
    }
}
