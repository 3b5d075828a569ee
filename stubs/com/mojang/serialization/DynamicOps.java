// Stand-in for DataFixerUpper's DynamicOps: a marker for the data format.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
