// Stand-in for TFC's Age.
package net.dries007.tfc.common.entities.livestock;

public enum Age {
    CHILD, ADULT, OLD
}
