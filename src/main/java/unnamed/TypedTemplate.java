/*
 * Adds to Template a Gson-read map from integer assignment type keys to per-type templates.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TypedTemplate extends Template {

    @SerializedName("assignmentTypes")
    private Map<Integer, Template> assignmentTypes;

    public Map<Integer, Template> getAssignmentTypes() {
        return assignmentTypes;
    }
}
