package com.ixtatra.smartcustomer.util;

import com.andreabaccega.widget.FormEditText;

public class ValidateUtil {
    
    public static boolean validate(FormEditText... formEditText) {
        boolean result = true;
        for (FormEditText formEditTexts : formEditText) {
            if (formEditTexts.testValidity() && result) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

}
