package cn.pelmelix.model;

import java.util.ArrayList;

import cn.pelmelix.R;

/**
 * The chat's emoji, each written in the text as "[name]", and the actions of the panel under the
 * input.
 */
public class TMExpressions {

    public static final int[] expressionImgs = {
            R.drawable.tm_expression_smile, R.drawable.tm_expression_laugh, R.drawable.tm_expression_sad,
            R.drawable.tm_expression_angry, R.drawable.tm_expression_wink, R.drawable.tm_expression_ok
    };

    public static final String[] expressionImgNames = {"smile", "laugh", "sad", "angry", "wink", "ok"};

    public static int getResId(String name) {
        for (int i = 0; i < expressionImgNames.length; i++) {
            if (expressionImgNames[i].equals(name)) {
                return expressionImgs[i];
            }
        }
        return 0;
    }

    /** The actions every visitor has: send a picture, take a photo, rate the chat. */
    public static ArrayList<TMOperation> getOpeByUser(TMIMXYZData.User user) {
        ArrayList<TMOperation> operations = new ArrayList<>();
        operations.add(new TMOperation(R.drawable.tm_activity_chat_picture_icon, "Picture", ""));
        operations.add(new TMOperation(R.drawable.tm_activity_chat_camera_icon, "Camera", ""));
        operations.add(new TMOperation(R.drawable.tm_activity_chat_rate_icon, "Rate", ""));
        return operations;
    }
}
