// Stand-in for Jade's IPluginConfig: no options are read.
package snownee.jade.api.config;

public interface IPluginConfig {
}
