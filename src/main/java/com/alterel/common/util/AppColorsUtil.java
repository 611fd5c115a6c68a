/*
 * Turns a numeric status code into a color resource and resolves it through the context's
 * resources; null and unlisted codes fall back to the unsubmitted color.
 */
package com.alterel.common.util;

import android.content.Context;

import cn.icyt.android.R;

public class AppColorsUtil {
    public static int  getColorByStatus(Context context,Integer status){
        int id =R.color.status_unsubmit;
        if(status==null){
            return context.getResources().getColor(id);
        }
        // Codes other than -1, 0, 1, 2 and 9 match no case and keep the default id set above.
        switch (status){
            case -1:
                id=R.color.status_return;
                break;
            case 0:
                id=R.color.status_unsubmit;
                break;
            case 1:
                id=R.color.status_submit;
                break;
            case 2:
                id=R.color.cash_statue1;
                break;
            case 9:
                id=R.color.status_check;
                break;
        }
        return context.getResources().getColor(id);
    }
}
