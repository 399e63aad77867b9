package unnamed;

import com.google.common.base.Predicate;

/**
 * Interface implemented by item filters. Filters used can be any class
 * implementing this interface.
 */
public interface ItemFilterPredicate extends Predicate {
}
