/*
 * Adds, updates and deletes audio, video and image entries in the Android MediaStore, picked by an
 * int media type where any value other than audio or video falls through to images. Deleting by
 * path first looks up each row id with get_Id_MediaByPath, then deleteMedia either removes files
 * from disk (below Android 11) or starts a system delete request the user must confirm. The result
 * of that request lands in the activity's own onActivityResult, which must forward it to this
 * class's onActivityResult. The update helpers build ContentValues for one file type and hand them
 * to updateMediaFile, which inserts the row and then runs a media scan on the path.
 */
package com.fm.commons.logic;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.fm.commons.domain.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 音视频，增删改
 */
public class MediaOperation {

    /**
     * Media type codes taken by every method with a mediaType parameter; each switch on them maps
     * any other value to the image collection.
     */
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_IMAGE = 3;

    /**
     * Request code sent with startIntentSenderForResult and matched again in onActivityResult, so
     * the hosting activity must pass its results through unchanged.
     */
    public static final int REQUEST_PERM_DELETE = 100078;// 用户获取删除权限

    /**
     * 删除媒体文件，Android 11 及以上需用户授权，结果在onActivityResult中返回
     *
     * @param activity  activity
     * @param mediaType 定义可以在本类中 MEDIA_TYPE 开头
     * @param files     文件列表
     */
    public static void deleteMedia(Activity activity, List<MediaFile> files, int mediaType) {
        // Any exception is only logged here, so the caller gets no signal that a deletion failed.
        try {
            // From Android 11 (API 30) deletion goes through a MediaStore delete request the user
            // confirms, so content URIs are built from each row id instead of touching the files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                List<Uri> uri = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    File file = new File(files.get(i).getPath());
                    // Files already gone from disk add no URI, so a list whose files are all
                    // missing reaches requestDeletePermission with an empty list.
                    if (file.exists()) {
                        uri.add(ContentUris.withAppendedId(get_Files_media_uri(mediaType), files.get(i).getId()));
                    }
                }
                requestDeletePermission(activity, uri);//用户授权比如弹出弹框 --》 在OnActivityResult 等操作
            } else {
                // Below Android 11 the files are deleted straight from disk; the MediaStore rows
                // are not removed by this branch.
                for (MediaFile file : files) {
                    File f = new File(file.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            Log.i("mediaop", "   mediaDelete error:\n" + e.getMessage());
        }
    }

    /**
     * 删除媒体文件
     *
     * @param activity
     * @param filePaths
     * @param mediaType
     */

    public static void deleteMediaFile(Activity activity, List<String> filePaths, int mediaType) {
        // Null or empty input does nothing.
        if (filePaths != null && filePaths.size() > 0) {
            List<MediaFile> mediaFiles = new ArrayList<>();
            for (String filePath : filePaths) {
                int _id = get_Id_MediaByPath(activity, filePath, mediaType);
                // An id of 0 means no MediaStore row matched the path, so the file is deleted from
                // disk directly and kept out of the list sent to deleteMedia.
                if (_id == 0) {
                    new File(filePath).delete();
                    continue;
                }
                mediaFiles.add(new MediaFile(_id, filePath));
            }
            // On Android 11 and above this shows a confirmation, and the outcome only arrives
            // later through onActivityResult.
            deleteMedia(activity, mediaFiles, mediaType);
        }
    }


    /**
     * contentProvider库 删除某个已封装的文件
     *
     * @param filePath 删除该文件
     */

    public static void deleteOwnerMediaFile(Context ctx, String filePath, int mediaType) {
        Uri uri;
        String selection;
        // The row to delete is matched on the DATA column equal to the exact path, in the
        // collection chosen by type.
        switch (mediaType) {
            case MEDIA_TYPE_AUDIO:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Audio.Media.DATA + "=?";
                break;
            case MEDIA_TYPE_VIDEO:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Video.Media.DATA + "=?";
                break;
            default:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media.DATA + "=?";
                break;
        }
        ctx.getContentResolver().delete(uri, selection, new String[]{filePath});
        // The scan callback only logs the reported path.
        MediaScannerConnection.scanFile(ctx, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d("mediaop", "delete the media file path : " + path);
            }
        });
    }


    /**
     * 根据文件类型获取该类型的uri
     *
     * @param mediaType 根据视频还是音频文件等，获取对应类型的 uri
     * @return Uri
     */

    public static Uri get_Files_media_uri(int mediaType) {
        // From Android 10 (API 29) the URI is built for the named external volume; earlier
        // releases use the fixed EXTERNAL_CONTENT_URI constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            switch (mediaType) {
                case MEDIA_TYPE_AUDIO:
                    return MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                case MEDIA_TYPE_VIDEO:
                    return MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                default:
                    return MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
        }
        switch (mediaType) {
            case MEDIA_TYPE_AUDIO:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
    }


    /**
     * contentProvider库 根据文件路径获取id
     *
     * @param path      文件路径
     * @param mediaType 类型
     * @return int
     */

    public static int get_Id_MediaByPath(Context context, String path, int mediaType) {
        // Stays 0 when no row matches; deleteMediaFile reads 0 as "not indexed".
        int _id = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Uri images = get_Files_media_uri(mediaType);
        // Only _ID is projected, so column 0 is the id; when several rows share the path, the
        // first one returned is used.
        Cursor cursor = contentResolver.query(images, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor.moveToFirst()) {
            _id = cursor.getInt(0);
            Log.d("mediaop", "get id media by path , id :" + _id);
        }
        cursor.close();
        return _id;
    }


    /**
     * 接收自Activity 中的 结果
     *
     * @param requestCode  请求code
     * @param resultCode   结果code
     * @param deleteResult 监听器
     */
    public static void onActivityResult(int requestCode, int resultCode, Action1<Boolean> deleteResult) {
        // Other request codes are ignored, so the callback fires only for the delete request:
        // RESULT_OK gives true, any other result code gives false.
        if (requestCode == REQUEST_PERM_DELETE) {
            deleteResult.call(resultCode == Activity.RESULT_OK);
        }
    }

    /**
     * Android 11 申请删除权限
     *
     * @param activity Activity
     * @param uriList  需要删除的文件列表
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestDeletePermission(Activity activity, List<Uri> uriList) {
        // One PendingIntent covers every URI in the list, so the user confirms them all at once.
        PendingIntent pi = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList);
        try {
            // The answer returns under REQUEST_PERM_DELETE to the activity's onActivityResult.
            activity.startIntentSenderForResult(pi.getIntentSender(), REQUEST_PERM_DELETE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.i("mediaop", "   requestDeletePermission error:\n" + e.getMessage());
        }
    }

    /**
     * 更新音频文件
     *
     * @param mContext  上下文
     * @param duration  音频的时长
     * @param audioPath 音频的路径
     */
    public static void updateAudio(Context mContext, String audioPath, long duration) {
        File file = new File(audioPath);
        // Missing or empty files add nothing; the MIME type is always audio/mpeg whatever the
        // file's real format.
        if (file.exists() && file.length() > 0) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.AudioColumns.TITLE, file.getName());
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            // Uses the current time in seconds for both modified and added dates, whatever
            // the file's real timestamps are.
            values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // The path is stored as given, whereas updateImage stores the absolute path.
            values.put(MediaStore.Audio.AudioColumns.DATA, audioPath);
            values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
            values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
            updateMediaFile(mContext, audioPath, values, MEDIA_TYPE_AUDIO, "audio/mpeg");
        }
    }

    /**
     * contentProvider库 扫描文件并记录新旧路径
     *
     * @param oldPath 旧的文件路径
     * @param newName 新的文件名称
     */

    public static void updateFileName(Context ctx, String oldPath, String newName, String authority) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the path is outside the
        // roots configured for this authority.
        Uri oldUri = FileProvider.getUriForFile(ctx, authority, new File(oldPath));
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
        // Scans the old path; the callback logs the path the scanner reports next to oldPath.
        MediaScannerConnection.scanFile(ctx, new String[]{oldPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String newPath, Uri uri) {
                Log.d("mediaop", "update oldPath : " + oldPath + ", newPath : " + newPath);
            }
        });
    }


    /**
     * 更新gif图片
     *
     * @param imagePath gif图片的路径
     * @param mContext  上下文
     */
    public static void updateGif(Context mContext, String imagePath) {
        // Delegates with MIME type image/gif; updateJPEG does the same with image/jpeg.
        updateImage(mContext, imagePath, "image/gif");
    }

    /**
     * 更新图片
     *
     * @param imagePath 图片的路径
     * @param mContext  上下文
     */
    public static void updateImage(Context mContext, String imagePath, String mime_type) {
        File file = new File(imagePath);
        if (file.exists() && file.length() > 0) {
            ContentValues values = new ContentValues();
            // DATE_TAKEN is kept in milliseconds while DATE_MODIFIED and DATE_ADDED are in
            // seconds, hence the /1000: a reading of 5000 ms stores 5.
            long dataTaken = System.currentTimeMillis();
            values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime_type);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dataTaken);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dataTaken / 1000);
            values.put(MediaStore.Images.Media.DATE_ADDED, dataTaken / 1000);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.SIZE, file.length());
            // The MIME type goes both into the row and into the scan request in updateMediaFile.
            updateMediaFile(mContext, imagePath, values, MEDIA_TYPE_IMAGE, mime_type);
        }
    }

    /**
     * 更新JPEG文件
     *
     * @param imagePath jpeg图片的路径
     * @param mContext  上下文
     */
    public static void updateJPEG(Context mContext, String imagePath) {
        updateImage(mContext, imagePath, "image/jpeg");
    }

    /**
     * 更新媒体文件库
     */
    public static void updateMediaFile(Context mContext, String filePath, ContentValues values, int mediaType, String mimeType) {
        // Uses the fixed collection constants on every API level, not the volume URI that
        // get_Files_media_uri builds from API 29.
        Uri mediaUri = null;
        switch (mediaType) {
            case MEDIA_TYPE_AUDIO:
                mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            case MEDIA_TYPE_VIDEO:
                mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
        }
        File file = new File(filePath);
        // Checked again here, so a direct caller with a missing or empty file also gets no insert.
        if (file.exists() && file.length() > 0) {
            // Above API 29 the inserted row is then updated with IS_PENDING set to 0 so other apps
            // can see it; insert may return null, in which case the update is skipped.
            if (Build.VERSION.SDK_INT > 29) {
                Uri uri = mContext.getContentResolver().insert(mediaUri, values);
                // The IS_PENDING key is added to the same values, so the update writes back every
                // inserted column along with it.
                values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                if (uri != null) {
                    mContext.getContentResolver().update(uri, values, null, null);
                }
            } else {
                mContext.getContentResolver().insert(mediaUri, values);
            }
            // The scan runs after the insert on the same path with the caller's MIME type; its
            // callback only logs.
            MediaScannerConnection.scanFile(mContext, new String[]{filePath}, new String[]{mimeType}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String imagePath, Uri uri) {
                    Log.d("mediaop", "has been add media file, path : " + imagePath);
                }
            });
        }
    }

    /**
     * 更新视频
     *
     * @param width     视频的宽度
     * @param height    视频的高度
     * @param duration  视频的时长
     * @param videoPath 视频的路径
     */
    public static void updateVideo(Context mContext, String videoPath, int width, int height, long duration) {
        File file = new File(videoPath);
        if (file.exists() && file.length() > 0) {
            ContentValues values = new ContentValues();
            // Only a trailing ".mp4" extension is removed from the title.
            values.put(MediaStore.Video.VideoColumns.TITLE, file.getName().replaceAll("\\.mp4$", ""));
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.VideoColumns.DATA, videoPath);
            // DATE_TAKEN is stored here as a string of milliseconds, while updateImage stores it
            // as a long.
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
            // Width, height and duration come from the caller and are not read from the file.
            updateMediaFile(mContext, videoPath, values, MEDIA_TYPE_VIDEO, "video/mp4");
        }
    }
}
