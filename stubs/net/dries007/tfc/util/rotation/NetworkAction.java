// Stand-in for TFC's NetworkAction: joining as a source or leaving the network.
package net.dries007.tfc.util.rotation;

public enum NetworkAction {
    ADD_SOURCE, REMOVE
}
