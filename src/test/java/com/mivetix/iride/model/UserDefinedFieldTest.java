/*
 * Builds one user-defined-field JSON in which only DisplayType varies, and checks the row kind
 * that UserDefinedField derives from it: TextBox 1, CheckBox 2, DropDown 4. A type outside these,
 * such as Radio, gives 0. The JSON has unquoted keys and single quotes, which org.json's lenient
 * parser accepts.
 */
package com.mivetix.iride.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class UserDefinedFieldTest {

    private static JSONObject udf(String displayType) throws Exception {
        return new JSONObject("{ID:7,EntityType_ID:1,Label:'Cost centre',Description:'d',RequireValid:1,"
                + "Required:0,AttributeOwner_ID:3,DefaultValue:'',DisplayType:'" + displayType + "',"
                + "AttributeRule:{ID:1,Name:'digits',RegularExpression:'/^[0-9]{4}$/',ValidatorFunction:'',"
                + "Description:'Four digits',Options:[]}}");
    }

    @Test
    public void displayTypesOfConfigFieldsMapToRowKinds() throws Exception {
        assertEquals(1, new UserDefinedField(udf("TextBox")).getDisplayTypeId());
        assertEquals(2, new UserDefinedField(udf("CheckBox")).getDisplayTypeId());
        assertEquals(4, new UserDefinedField(udf("DropDown")).getDisplayTypeId());
        assertEquals(0, new UserDefinedField(udf("Radio")).getDisplayTypeId());
    }
}
