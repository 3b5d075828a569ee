// Stand-in for Jade's IElement: a tooltip element, kept as the text it shows.
package snownee.jade.api.ui;

@FunctionalInterface
public interface IElement {
    String text();
}
