// Stand-in for Jade's IWailaPlugin: client registration only.
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
