/*
 * Builds the JSON text bodies for the app's account, organization and asset requests. Each method
 * fills a fresh org.json JSONObject with fixed key names and returns its string form. Arrays of
 * asset ids are copied element by element into a JSONArray. A JSONException is only printed, so
 * the method still returns the object as filled up to the failing put. Because JSONObject.put with
 * a null value removes the key, a null string argument leaves that key out of the output rather
 * than writing null.
 */
package com.telrovex.powergrid.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 媒体类型
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The type is written as a JSON number, e.g. ("x", 1) gives
     * {"phoneNumber":"x","verifyCodeType":1}.
     */
    public static String sendVerifyJSONObject(String phoneNumber, int verifyCodeType) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("phoneNumber", phoneNumber);
            jsonObj.put("verifyCodeType", verifyCodeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * The key names differ from sendVerifyJSONObject (phone and vCode rather than phoneNumber), so
     * the two bodies are not interchangeable.
     */
    public static String verifyJSONObject(String phone, String vCode, int type) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("phone", phone);
            jsonObj.put("vCode", vCode);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * province_city is split without a null check, so a null value throws NullPointerException out
     * of the method instead of being dropped like the other null strings.
     */
    public static String registerActivityJSONObject(String userAccount, String userName, String password, String companyName, String industry, String country, String province_city) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userAccount", userAccount);
            jsonObj.put("userName", userName);
            jsonObj.put("password", password);
            jsonObj.put("companyName", companyName);
            jsonObj.put("industry", industry);
            jsonObj.put("country", country);
            // Expects "province city" separated by one space; with no space the whole text is the
            // province and the city is sent empty.
            String[] province_cityArray = province_city.split(" ");
            // Two spaces in a row give an empty middle piece: "a  b" splits to ["a", "", "b"], so
            // province is "a" and city is empty.
            for (int i = 0; i < province_cityArray.length; i++) {
                jsonObj.put("province", province_cityArray[0]);
                jsonObj.put("city", province_cityArray.length > 1 ? province_cityArray[1] : "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * The password goes into the body exactly as given; nothing here hashes or encodes it.
     */
    public static String loginJSONObject(String userAccount, String password) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userAccount", userAccount);
            jsonObj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Sends the new password under newPassword, while the account keeps the same userAccount key
     * that loginJSONObject uses.
     */
    public static String forgetThePasswordJSONObject(String userAccount, String password) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userAccount", userAccount);
            jsonObj.put("newPassword", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * A null content removes the key, so the result is {} rather than a body with an empty content
     * field.
     */
    public static String feedbackJSONObject(String content) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Both passwords are sent as given under oldPassword and newPassword; nothing here checks that
     * they differ.
     */
    public static String changePasswordJSONObject(String oldpassword, String newpassword) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("oldPassword", oldpassword);
            jsonObj.put("newPassword", newpassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * The new phone number is sent under the key newUserAccount, matching the userAccount naming
     * of the login body.
     */
    public static String replaceThePhoneJSONObject(String newphone) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("newUserAccount", newphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * parentId and type are written as JSON numbers and cannot make put fail; a null depName drops
     * only that key.
     */
    public static String newDepartmentOrCompanyJSONObject(int parentId, int type, String depName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", parentId);
            jsonObject.put("type", type);
            jsonObject.put("depName", depName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Carries only the new name; which department or company it applies to is not part of this
     * body.
     */
    public static String updateDepartmentOrCompanyJSONObject(String depName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("depName", depName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * price goes through put(double), which throws JSONException for NaN or infinity. In that case
     * price and every key after it (expire through memo) are missing from the result.
     * assetTemplateContent is nested as a JSON object, not written as a string.
     */
    public static String createAssetsPutJSONObject(String assetCode, String assetName, int assetTypeID, int ownDepID, int ownUserID, int occupyDepID, int occupyStfID, int assetTemplateId, JSONObject assetTemplateContent, String snapshot, String location, String specification, String unit, double price, long expire, String purchasedAt, String supplier, String memo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assetCode", assetCode);
            jsonObject.put("assetName", assetName);
            jsonObject.put("assetTypeID", assetTypeID);
            jsonObject.put("ownDepID", ownDepID);
            jsonObject.put("ownUserID", ownUserID);
            jsonObject.put("occupyDepID", occupyDepID);
            jsonObject.put("occupyStfID", occupyStfID);
            jsonObject.put("assetTemplateId", assetTemplateId);
            jsonObject.put("assetTemplateContent", assetTemplateContent);
            jsonObject.put("snapshot", snapshot);
            jsonObject.put("location", location);
            jsonObject.put("specification", specification);
            jsonObject.put("unit", unit);
            jsonObject.put("price", price);
            jsonObject.put("expire", expire);
            jsonObject.put("purchasedAt", purchasedAt);
            jsonObject.put("supplier", supplier);
            jsonObject.put("memo", memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * ids is copied into a JSONArray first, so a null array throws NullPointerException out of the
     * method, and an empty array gives "ids":[]. expire is an int here, unlike the long taken by
     * createAssetsPutJSONObject.
     */
    public static String createAssetsAlterJSONObject(int[] ids, String assetCode, String assetName, int assetTypeID, int ownDepID, int ownUserID, int occupyDepID, int occupyStfID, int assetTemplateId, JSONObject assetTemplateContent, String snapshot, String location, String specification, String unit, double price, int expire, String purchasedAt, String supplier, String memo) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                ids_arr.put(ids[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("assetCode", assetCode);
            jsonObject.put("assetName", assetName);
            jsonObject.put("assetTypeID", assetTypeID);
            jsonObject.put("ownDepID", ownDepID);
            jsonObject.put("ownUserID", ownUserID);
            jsonObject.put("occupyDepID", occupyDepID);
            jsonObject.put("occupyStfID", occupyStfID);
            jsonObject.put("snapshot", snapshot);
            jsonObject.put("location", location);
            jsonObject.put("specification", specification);
            jsonObject.put("unit", unit);
            jsonObject.put("price", price);
            jsonObject.put("expire", expire);
            jsonObject.put("purchasedAt", purchasedAt);
            jsonObject.put("supplier", supplier);
            jsonObject.put("memo", memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * depId is written under the key depID, with a capital ID.
     */
    public static String addStaffJSONObject(int depId, String phone, String name, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("depID", depId);
            jsonObject.put("phone", phone);
            jsonObject.put("name", name);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Writes the same keys as addStaffJSONObject, with id and status added.
     */
    public static String updateStaffJSONObject(int id, int depId, String phone, String name, String title, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("depID", depId);
            jsonObject.put("phone", phone);
            jsonObject.put("name", name);
            jsonObject.put("title", title);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Unlike the asset bodies, date and expire are passed through as strings. For example, ([3,
     * 7], 1, 2, 5, "d", "e", "m") gives ids [3,7], then action 1, targetDepID 2 and targetID 5,
     * followed by the three strings.
     */
    public static String receiveJSONObject(int[] assetIDs, int action, int targetDepID, int targetID, String date, String expire, String mark) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("action", action);
            jsonObject.put("targetDepID", targetDepID);
            jsonObject.put("targetID", targetID);
            jsonObject.put("date", date);
            jsonObject.put("expire", expire);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The smallest id body: the ids array, date and mark only.
     */
    public static String operatingJSONObject(int[] assetIDs, String date, String mark) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("date", date);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * price is a float widened to double by put, so a value such as 0.1f is written with the
     * float's rounding rather than as 0.1. NaN or infinity makes put throw, which leaves out both
     * price and mark.
     */
    public static String serviceJSONObject(int[] assetIDs, int action, String date, int stfId, String content, float price, String mark) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("action", action);
            jsonObject.put("date", date);
            jsonObject.put("stfID", stfId);
            jsonObject.put("content", content);
            jsonObject.put("price", price);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * mark is always an empty string here; callers cannot set it.
     */
    public static String scrappedJSONObject(int[] assetIDs, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("date", date);
            jsonObject.put("mark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String transferJSONObject(int[] assetIDs, int ownDepID, int occupyDepID, int occupyStfID, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("ownDepID", ownDepID);
            jsonObject.put("occupyDepID", occupyDepID);
            jsonObject.put("occupyStfID", occupyStfID);
            jsonObject.put("date", date);
            jsonObject.put("mark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Produces the same keys in the same order as transferJSONObject, with mark fixed to an empty
     * string.
     */
    public static String approvalJSONObject(int[] assetIDs, int ownDepID, int occupyDepID, int occupyStfID, String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("ids", ids_arr);
            jsonObject.put("ownDepID", ownDepID);
            jsonObject.put("occupyDepID", occupyDepID);
            jsonObject.put("occupyStfID", occupyStfID);
            jsonObject.put("date", date);
            jsonObject.put("mark", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The ids go under assetIDs rather than ids, after labelTemplateID; global is written as a
     * number, not a boolean.
     */
    public static String lableJSONObject(int labelTemplateID, int[] assetIDs, int global) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.length; i++) {
                ids_arr.put(assetIDs[i]);
            }
            jsonObject.put("labelTemplateID", labelTemplateID);
            jsonObject.put("assetIDs", ids_arr);
            jsonObject.put("global", global);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String synchronizationJSONObject(ArrayList<String> arr) {
        JSONObject jsonObject = new JSONObject();
        try {
            Gson gson = new Gson();
            String array = gson.toJson(arr).replaceAll("\\\\", "");
            jsonObject.put("submittedAssetLabels", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Items are quoted and escaped as JSON strings. Example: ["a","b"] gives
        // {"submittedAssetLabels":["a","b"]}; an empty list gives [].
        String jsonArray_Str = "{\"submittedAssetLabels\":[";
        for (int i = 0; i < arr.size(); i++) {
            jsonArray_Str += JSONObject.quote(arr.get(i)) + (i == arr.size() - 1 ? "" : ",");
        }
        jsonArray_Str += "]}";
        return jsonArray_Str;
    }

    /**
     * Returns exactly the same text as synchronizationJSONObject for the same list. A null list
     * throws NullPointerException at arr.size(), since only JSONException is caught.
     */
    public static String submitJSONObject(ArrayList<String> arr) {
        JSONObject jsonObject = new JSONObject();
        try {
            Gson gson = new Gson();
            String array = gson.toJson(arr).replaceAll("\\\\", "");
            jsonObject.put("submittedAssetLabels", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonArray_Str = "{\"submittedAssetLabels\":[";
        for (int i = 0; i < arr.size(); i++) {
            jsonArray_Str += JSONObject.quote(arr.get(i)) + (i == arr.size() - 1 ? "" : ",");
        }
        jsonArray_Str += "]}";
        return jsonArray_Str;
    }

    /**
     * Takes the ids as an ArrayList and writes them under assetIDs, after taskName, assignedUserID
     * and mark in output order; an empty list gives "assetIDs":[].
     */
    public static String addJSONObject(String taskName, int assignedUserID, String mark, ArrayList<Integer> assetIDs) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ids_arr = new JSONArray();
            for (int i = 0; i < assetIDs.size(); i++) {
                ids_arr.put(assetIDs.get(i));
            }
            jsonObject.put("taskName", taskName);
            jsonObject.put("assignedUserID", assignedUserID);
            jsonObject.put("mark", mark);
            jsonObject.put("assetIDs", ids_arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
