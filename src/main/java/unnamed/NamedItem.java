package unnamed;

/**
 * A map item of the browse list; its states, sources, capabilities and map types are those of
 * {@link MapItem}.
 */
public interface NamedItem extends MapItem {
}
