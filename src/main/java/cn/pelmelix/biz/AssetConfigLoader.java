/*
 * Implements the DataLoader callbacks as empty methods and keeps private helpers that read a text
 * asset through the stored Context and turn JSON text into typed objects with Gson. readAssetFile
 * produces the string that parseList or parseObject would consume; none of these helpers uses the
 * listener.
 */
package cn.pelmelix.biz;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetConfigLoader implements DataLoader  {
    private DataLoaderListener listener;
    private Context context;

    public AssetConfigLoader(DataLoaderListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoadData(String json) {

    }

    @Override
    public void onLoadError(String err) {

    }

    @Override
    public void onWarning(String msg) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Reads the named asset line by line and joins the lines with no separator, so line breaks are
     * dropped. Any failure to open or read is printed and yields an empty string instead of an
     * exception.
     */
    private String readAssetFile(String file) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(file) );
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer result = new StringBuffer();
            while((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader stays null when opening the asset failed, so close runs only on a reader
            // that was actually built.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }


    /**
     * Expects a top-level JSON array and converts each element to cls. A parse failure is logged
     * and returns the elements added before it, possibly none. The returned list itself is never
     * null.
     */
    private static <T> List<T> parseList(String jsonStr, Class<T> cls) {
        List<T> list = new ArrayList<T>();

        try {
            Gson gson = new Gson();
            for (JsonElement element : gson.fromJson(jsonStr, JsonArray.class))
                list.add(gson.fromJson(element, cls));
        } catch (Exception e) {
            Log.e("Parse Error", "Failed to parse list", e);
        }

        return list;
    }

    /**
     * 解析json 到 数据对象 T
     */
    private static <T> T parseObject(String response, Class<T> cls) {
        // Left null when parsing throws, so callers get null for input Gson rejects.
        T obj = null;

        try {
            Gson gson = new Gson();
            obj = gson.fromJson(response, cls);
        } catch (Exception e) {
            Log.e("Parse Error", e.getMessage().toString());
        }

        return obj;
    }

}
