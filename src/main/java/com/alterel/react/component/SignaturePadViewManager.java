/*
 * Exposes a signature drawing pad to JavaScript. Props set the stroke widths and pen color, and
 * the clear command wipes the pad. The save command scales the drawn bitmap to a requested width,
 * writes it as PNG into the app's private files directory and reports the outcome as one event
 * carrying an exported result code. JS reads the codes from the view constants and calls commands
 * by the names in the commands map.
 */
package com.alterel.react.component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;

import cn.icyt.android.R;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SignaturePadViewManager extends SimpleViewManager<SignaturePad> {

    /**
     * Values put in the code field of the save event; JS gets them through
     * getExportedViewConstants.
     */
    public static final int CODE_FAIL = -1;
    public static final int CODE_EMPTY = 0;
    public static final int CODE_SUCCESS = 1;

    /**
     * Command ids received in receiveCommand; getCommandsMap maps the names clear and save to
     * them.
     */
    public static final int COMMAND_CLEAR = 1;
    public static final int COMMAND_SAVE = 2;

    @Override
    public String getName() {
        return "RCTSignaturePad";
    }

    @Override
    protected SignaturePad createViewInstance(ThemedReactContext reactContext) {
        // Inflated with no parent, so the layout's root must itself be the SignaturePad or the
        // cast throws.
        return (SignaturePad) LayoutInflater.from(reactContext).inflate(R.layout.signature_pad, null);
    }

    @ReactProp(name = "minWidth")
    public void setMinWidth(SignaturePad signaturePad, float minWidth) {
        signaturePad.setMinWidth(minWidth);
    }

    @ReactProp(name = "maxWidth")
    public void setMaxWidth(SignaturePad signaturePad, float maxWidth) {
        signaturePad.setMaxWidth(maxWidth);
    }

    @ReactProp(name = "penColor")
    public void setPenColor(SignaturePad signaturePad, String color) {
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot parse.
        signaturePad.setPenColor(Color.parseColor(color));
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("clear", COMMAND_CLEAR, "save", COMMAND_SAVE);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("CODE_FAIL", CODE_FAIL);
        constants.put("CODE_EMPTY", CODE_EMPTY);
        constants.put("CODE_SUCCESS", CODE_SUCCESS);

        return constants;
    }

    @Override
    public void receiveCommand(SignaturePad root, int commandId, @Nullable ReadableArray args) {
        // Any other command id is ignored and sends no event.
        switch (commandId) {
            case COMMAND_CLEAR:
                root.clear();
                break;
            case COMMAND_SAVE:
                WritableMap params = Arguments.createMap();

                // An empty pad skips saving entirely and yields CODE_EMPTY.
                Bitmap bitmap = !root.isEmpty() ? root.getSignatureBitmap() : null;

                if (bitmap != null) {
                    try {
                        // The first argument must be a map with fileName, imageWidth and quality.
                        // If it or a key is missing, the exception lands in the catch below and
                        // becomes CODE_FAIL.
                        ReadableMap map = args.getMap(0);
                        String fileName = map.getString("fileName");
                        int imageWith = map.getInt("imageWidth");
                        int quality = map.getInt("quality");

                        // fileName is resolved inside the app's private files directory, and an
                        // existing file with that name is overwritten.
                        File outputFile = new File(root.getContext().getFilesDir(), fileName);
                        boolean isSuccess = compressAndSaveToStorage(bitmap, outputFile, imageWith, quality);

                        if (isSuccess) {
                            params.putInt("code", CODE_SUCCESS);
                            params.putString("filePath", outputFile.getAbsolutePath());
                            // length is the saved file size in bytes, sent as a double because the
                            // bridge map has no long setter.
                            params.putDouble("length", outputFile.length());
                        } else {
                            params.putInt("code", CODE_FAIL);
                            params.putString("message", "bitmap save fail!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        params.putInt("code", CODE_FAIL);
                        params.putString("message", "bitmap save fail," + e.getMessage());
                    }
                } else {
                    params.putInt("code", CODE_EMPTY);
                    params.putString("message", "bitmap is empty!");
                }

                // Every save path reaches this call, so JS gets exactly one event per save
                // command, addressed to this view's tag.
                dispatchEvent((ThemedReactContext) root.getContext(), root.getId(), params);
                break;
        }
    }

    /**
     * @param bitmap   待处理的图
     * @param target   将要保存图片到磁盘的路径
     * @param scaled   图片缩小到指定宽
     * @param quality  压缩质量
     * @return 是否保存成功
     */
    private boolean compressAndSaveToStorage(Bitmap bitmap, File target, float scaled, int quality) throws FileNotFoundException {
        // The stream is opened before the try, so a FileNotFoundException propagates to the
        // caller's catch without reaching the finally.
        FileOutputStream out = new FileOutputStream(target);

        try {
            Matrix matrix = new Matrix();
            // Example: a 1000x600 signature with scaled 500 gives a factor of 0.5 on both axes and
            // a 500x300 result. A scaled value larger than the width enlarges the image.
            matrix.setScale(scaled / bitmap.getWidth(), scaled / bitmap.getWidth());// 按照长宽比，宽缩放的比例，计算长缩放的比例
            Bitmap compressedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // The source bitmap is recycled here, so the caller must not touch it after this call.
            bitmap.recycle();

            boolean isSuccess = compressedBitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            compressedBitmap.recycle();

            return isSuccess;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchEvent(ThemedReactContext context, int id, WritableMap params) {
        // The event goes out under the topChange name with the view's tag as its target.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(id, "topChange", params);
    }
}
