/*
 * Holds the sound and background-sound flags in memory and writes them to the SharedPreferences
 * file named by R.string.savedPref. setIsBackGroundSoundOn saves both flags at once. setIsSoundOn
 * only changes the field until saveSoundStatus is called. Both flags start true when an instance
 * is constructed.
 */
package com.peldedex.balloonarcher.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.peldedex.balloonarcher.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource {

    private static final String TAG = "DataSource";

    private Context context;

    private boolean isSoundOn = true;
    private boolean isBackGroundSoundOn = true;
    public int currentVehicleIndex;
    public int currentLaneCategoryIndex;

    public DataSource(Context context){
        this.context = context;

    }
    public boolean getIsSoundOn(){
        return this.isSoundOn;
    }
    public void setIsSoundOn(boolean isSoundOn){
        this.isSoundOn = isSoundOn;
    }
    private SharedPreferences.Editor getPrefEditor(){
        // A new editor is created on every call, so each save is an independent edit.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        return editor;
    }
    public boolean getIsBackGroundSoundOn(){
        return this.isBackGroundSoundOn;
    }
    public void setIsBackGroundSoundOn(boolean isBackGroundSoundOn){
        this.isBackGroundSoundOn = isBackGroundSoundOn;
        // Saves the current value of isSoundOn as well, which also writes out any earlier unsaved
        // setIsSoundOn change.
        saveSoundStatus();
    }
    public void saveSoundStatus(){
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean("isSoundOn",isSoundOn);
        editor.putBoolean("isBackGroundSoundOn",isBackGroundSoundOn);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }
    /**
     * Returns the smaller of the two ratios against an 800x480 reference. For a size of (1600,
     * 720) the ratios are 0.5 and 0.667, so 0.5 is returned and scaling by it fits both
     * dimensions. A zero component gives an infinite ratio for that axis.
     */
    private float calcMinScale(PointF size){
        if(800.0f/size.x < 480.0f/size.y)
            return 800.0f/size.x;
        else
            return 480.0f/size.y;
    }

    private void loadData(){

        XmlPullParser parser = null;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();

            // Reads gameData.xml from the APK assets.
            InputStream is = context.getAssets().open("gameData.xml");
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding itself.
            parser.setInput(is, null);
            parseXML(parser);

        } catch (XmlPullParserException e) {
            // Parse and I/O errors are only printed and logged, so loadData returns normally when
            // the file is missing or malformed.
            e.printStackTrace();
            Log.d("Test XML", "error");

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
    }

    private void parseXML(XmlPullParser parser) throws XmlPullParserException,IOException{
        Log.d(TAG,"parseXML");


    }
}
