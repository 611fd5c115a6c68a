/*
 * Uploads every file saved offline under the app's external files directory in cxClient. The
 * button handler scans that folder's subfolders, and getFolderFilePath walks each one depth-first,
 * sending one upload request per file through the shared service with its path and file name.
 * Replies come back one at a time in doRefresh.
 */
package com.alterel;

import android.os.Bundle;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.File;

public class UploadOfflineData extends BaseActivity {
    /**
     * One service instance, bound to this activity, sends every upload so replies reach doRefresh.
     */
    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_offline_data);

    }

    public void UdOfflineData(View v) {
        File file = new File(ClientApplication.getExternalFilesDir()
                + "/cxClient");
        File flist[] = file.listFiles();
        // listFiles gives null when the folder is missing or unreadable, so the button then does
        // nothing.
        if (flist == null) {
            return;
        }
        // Only subfolders are walked; files lying directly in cxClient are not uploaded.
        for (int i = 0; i < flist.length; i++) {
            File ff = new File(flist[i] + "");
            // 如果是一个目录那么递归
            if (ff.isDirectory()) {
                getFolderFilePath(flist[i].toString());
            }
        }
    }

    public void getFolderFilePath(String path) {
        File file = new File(path);
        File flist[] = file.listFiles();
        // An empty or unreadable folder ends this branch of the walk with no request.
        if (flist == null || flist.length <= 0) {
        } else {
            for (int i = 0; i < flist.length; i++) {
                // 判断flist[i]是否是一个目录
                File ff = new File(flist[i] + "");
                // 如果是一个目录那么递归
                if (ff.isDirectory()) {
                    getFolderFilePath(flist[i] + "");
                } else {
                    File f = new File(flist[i] + "");
                    showToast(flist[i].toString());
                    // Each file sends its own request tagged uploadOffLineData, with a toast
                    // naming its path just before.
                    service.uploadOfflineData("uploadOffLineData", flist[i].toString(),
                            f.getName());
                }
            }
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // A failed upload shows the server message; a successful one takes no further action.
        hideProgressDialog();
        if (!msg.isSuccess()) {
            showToast(msg.getMsg());
            return;
        }

        if ("uploadOffLineData".equals(msg.getRequestCode())) {
        }
    }

}
