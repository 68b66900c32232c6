/*
 * Reports whether all given FormEditText fields pass validation; with no fields it returns true.
 */
package com.ixtatra.smartcustomer.util;

import com.andreabaccega.widget.FormEditText;

public class ValidateUtil {
    
    public static boolean validate(FormEditText... formEditTexts) {
        boolean result = true;
        for (FormEditText formEditText : formEditTexts) {
            // testValidity comes first in the condition, so every field is tested even after an
            // earlier one has failed.
            if (formEditText.testValidity() && result) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

}
