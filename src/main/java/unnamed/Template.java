/*
 * Holds a prompt and a URL template that Gson fills from the serialized names prompt and
 * urlTemplate.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class Template {

    @SerializedName("prompt")
    private String prompt;

    @SerializedName("urlTemplate")
    private String urlTemplate;

    public String getPrompt() {
        return prompt;
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }

    public static Template merge(Template template1, Template template2) {
        Template result = new Template();
        // Each field comes from template1 unless it is null, and only then from template2. For
        // example, an empty prompt in template1 still wins.
        result.prompt = template1.prompt != null ? template1.prompt : template2.prompt;
        result.urlTemplate = template1.urlTemplate != null ? template1.urlTemplate : template2.urlTemplate;
        return result;
    }

}
