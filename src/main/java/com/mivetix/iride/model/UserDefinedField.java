/*
 * Parses one user-defined form field from JSON: label, description, required flags, default value,
 * display kind and a nested validation rule. The constructor reads keys in a fixed order. The
 * first JSONException prints a stack trace and leaves the later fields at their defaults (0, null,
 * false). The nested AttributeRule is handed to AttributeRuleModel, which in turn builds
 * RuleOption objects that reuse toFlag.
 */
package com.mivetix.iride.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDefinedField {

    private int id;

    private String label;

    private String description;

    private String displayType;

    private int displayTypeId;

    private boolean required;

    private boolean requireValid;

    private String defaultValue;

    private AttributeRuleModel attributeRule;

    private int requiredCode;
    private int requireValidCode;
    private JSONObject attributeRuleJson;

    /**
     * Converts a server flag: 1 = true, anything else = false
     */
    public static boolean toFlag(int intValue) {
        // Exactly 1 maps to true; 0, 2 or -1 all map to false.
        return intValue == 1;
    }

    public UserDefinedField(JSONObject data) {

        try {
            this.id = data.getInt("ID");
            // EntityType_ID and AttributeOwner_ID are read without being stored, so the parse
            // still fails if either key is missing or not an integer.
            final int entityTypeId = data.getInt("EntityType_ID");
            this.label = data.getString("Label");
            this.description = data.getString("Description");
            this.requireValidCode = data.getInt("RequireValid");
            this.requireValid = toFlag(this.requireValidCode);
            this.requiredCode = data.getInt("Required");
            this.required = toFlag(this.requiredCode);
            data.getInt("AttributeOwner_ID");

            this.defaultValue = data.getString("DefaultValue");
            this.displayType = data.getString("DisplayType");

            if (this.displayType != null && this.displayType.length() > 0) {
                // matches() must cover the whole lower-cased string. "DropDown" becomes "dropdown"
                // and maps to 4, while "text box" maps to 0.
                final String lowerDisplayType = this.displayType.toLowerCase();
                // TEXTBOX, DROPDOWN, CHECKBOX
                this.displayTypeId =
                        lowerDisplayType.matches("textbox") ? 1 :
                                (lowerDisplayType.matches("checkbox") ? 2 :
                                        (lowerDisplayType.matches("dropdown") ? 4 : 0));
            } else {
                this.displayTypeId = 0;
            }

            // Built last, so a failure on any earlier key leaves attributeRule null.
            attributeRuleJson = data.getJSONObject("AttributeRule");
            this.attributeRule = new AttributeRuleModel(this, attributeRuleJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //   Getters
    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public final String toString() {
        // If parsing stopped before attributeRule was built, it shows as null.
        return "UDFv2Model{" +
                "mLabel='" + label + '\'' +
                ", mDescription='" + description + '\'' +
                ", mDisplayType='" + displayType + '\'' +
                ", mRequired='" + required + '\'' +
                ", mRequiredValid='" + requireValid + '\'' +
                ", mAttributeRuleModel=" + attributeRule +
                '}';
    }

    public final int getDisplayTypeId() {
        return displayTypeId;
    }

    public final AttributeRuleModel getAttributeRule() {
        return this.attributeRule;
    }
}
