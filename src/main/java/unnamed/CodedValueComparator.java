/*
 * Orders CodedValue objects by name with the default-locale Collator and places nulls after every
 * non-null value. One shared instance is exposed as a raw Comparator.
 */
package unnamed;

import com.esri.arcgisruntime.data.CodedValue;

import java.text.Collator;
import java.util.Comparator;

/**
 * Provides a comparator for {@link CodedValue}s
 */
final class CodedValueComparator implements Comparator {

    private static final CodedValueComparator INSTANCE = new CodedValueComparator();

    private CodedValueComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        CodedValue leftValue = (CodedValue) lhs;
        CodedValue rightValue = (CodedValue) rhs;

        if (leftValue == rightValue) return 0;
        // For example, compare(null, x) returns 1, so null sorts last.
        if (leftValue == null) return 1;
        if (rightValue == null) return -1;

        return Collator.getInstance().compare(leftValue.getName(), rightValue.getName());
    }
}
