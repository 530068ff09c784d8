/*
 * Holds one allowed value of a rule together with its Display and Valid flags. The raw integer
 * codes are kept for toString, and the booleans come from UserDefinedField.toFlag.
 */
package com.mivetix.iride.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class RuleOption {

    private String value;

    private boolean display;

    private boolean valid;

    private int displayCode;
    private int validCode;

    RuleOption(AttributeRuleModel parent, JSONObject data) {
        try {
            this.value = data.getString("Value");
            this.displayCode = data.getInt("Display");
            // Only code 1 becomes true; for example, 0 or 2 both give false.
            this.display = UserDefinedField.toFlag(this.displayCode);
            this.validCode = data.getInt("Valid");
            this.valid = UserDefinedField.toFlag(this.validCode);
        } catch (JSONException e) {
            // A missing or non-integer key stops parsing here, so the fields after it keep their
            // defaults of null, 0 and false.
            e.printStackTrace();
        }
    }

    public final String getValue() {
        return value;
    }

    public final boolean isDisplay() {
        return display;
    }

    public final boolean isValid() {
        return valid;
    }

    @Override
    public final String toString() {
        return "{" +
                "mValid=" + validCode +
                ", mValue='" + value + '\'' +
                ", mDisplay=" + displayCode +
                '}';
    }
}
