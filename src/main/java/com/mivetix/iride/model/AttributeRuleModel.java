/*
 * Builds a validation rule from an AttributeRule JSON object, keeping its name, regular expression
 * and option list. The constructor reads the keys in order and stops at the first JSONException,
 * printing its stack trace. Fields after the failing key stay null.
 */
package com.mivetix.iride.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttributeRuleModel {

    private String name;
    private String regularExpression;
    private RuleOption[] options;

    AttributeRuleModel(UserDefinedField udfModel, JSONObject data) {
        try {
            // ID, ValidatorFunction and Description must be present, but they are held only in
            // locals.
            final int id = data.getInt("ID");
            this.name = data.getString("Name");
            this.regularExpression = data.getString("RegularExpression");
            // Ignore
            final String validatorFunction = data.getString("ValidatorFunction");
            final String description = data.getString("Description");

            final JSONArray optionsArray = data.getJSONArray("Options");
            // An empty Options array leaves options null rather than empty, so callers of
            // getOptions must handle null.
            if (optionsArray.length() > 0) {
                options = new RuleOption[optionsArray.length()];
                for (int i = 0; i < optionsArray.length(); i++) {
                    this.options[i] = new RuleOption(this, optionsArray.getJSONObject(i));
                }
            } else {
                options = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getRegularExpression() {
        return regularExpression;
    }

    public final RuleOption[] getOptions() {
        return options;
    }

    @Override
    public final String toString() {
        return "AttributeRuleModel{" +
                "mName='" + name + '\'' +
                ", mRegularExpression='" + regularExpression + '\'' +
                ", mOptions=" + Arrays.toString(options) +
                '}';
    }
}
