/*
 * Static helpers that classify upload files by extension and read a local file's name and size
 * from its path. The string constants are the lowercase extensions that getFileExtension produces,
 * so its result can go straight into isDocumentOrImage. Paths are split only on the last forward
 * slash, and no method keeps state.
 */
package app.upload;

import java.io.File;
import java.io.FileInputStream;

/**
 * Description:文件类型判断
 */

public class FileTypeUtils {
    /**
     * 图片
     */
    public static final String PNG = "png";
    public static final String PIC = "pic";
    public static final String TIF = "tif";
    public static final String ICO = "ico";
    public static final String PSD = "psd";
    /**
     * 视频
     */
    public static final String MOV = "mov";
    /**
     * Video extensions are declared here, but isDocumentOrImage accepts none of them.
     */
    public static final String THREE_GP = "3gp";
    public static final String AVI = "avi";
    public static final String MP4 = "mp4";
    /**
     * 文档
     */
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String DOCM = "docm";
    public static final String DOTX = "dotx";
    public static final String DOTM = "dotm";
    public static final String PPT = "ppt";
    public static final String PPTX = "pptx";
    public static final String PPTM = "pptm";
    public static final String PPSX = "ppsx";
    public static final String PPSM = "ppsm";
    public static final String POTX = "potx";
    public static final String POTM = "potm";
    public static final String PPAM = "ppam";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";
    public static final String XLSM = "xlsm";
    public static final String XLTX = "xltx";
    public static final String XLTM = "xltm";
    public static final String XLSB = "xlsb";
    public static final String XLAM = "xlam";
    public static final String TXT = "txt";
    public static final String PDF = "pdf";
    /**
     * 表情
     */
    public static final String GIF = "gif";
    /**
     * 位图
     */
    public static final String BMP = "bmp";
    /**
     * 普通图片
     */
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    /**
     * 获取文件名称
     */
    public static String getFileName(String filepath){
        // The result stays empty when the path has no slash; otherwise it is everything after the
        // last slash, e.g. "dir/a.txt" gives "a.txt", "a.txt" gives "" and "dir/" gives "".
        String fileName = "";
        int start = filepath.lastIndexOf("/");
        int end = filepath.length();
        if (start != -1) {
            fileName = filepath.substring((start + 1), end);
        }
        return fileName;
    }

    /**
     * 获取文件的大小
     * 有待解决路径为网络请求地址则空
     */
    public static long getFileSize(String path){
        //定义一个变量存储文件的大小
        long size = 0;
        File f = new File(path);
        // A missing file, or any exception while opening or reading it, leaves size at 0, so
        // callers cannot tell an absent file from an empty one.
        if (f.exists()){
            //定义一个输入流
            FileInputStream fileInputStream = null;
            // The size is the available() count of a freshly opened stream, read once before the
            // stream is closed.
            try {
                //使用输入流读取文件的内容
                fileInputStream = new FileInputStream(f);
                //各个字节的大小加起来就能读取到文件所占用的内存空间
                size = fileInputStream.available();
                //记得关闭输入流
                fileInputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return size;
    }

    /**
     * 获取文件的扩展名
     *
     * 有问题如果文件夹带.文件也不带格式名 则会有问题
     * 有待解决路径为网络请求地址则空
     */
    public static String getFileExtension(String path){
        // The name after the last slash is taken first, so dots in directory names never reach the
        // extension.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // With no dot, lastIndexOf returns -1 and the whole name is kept: "/x/README" yields
        // "readme", while "/x/Photo.JPG " yields "jpg" after trimming and lowercasing.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        return ext.trim().toLowerCase();
    }
    /**
     * 判断文件后缀名，来区分文件类型
     *
     * @param ext 文件扩展名
     */
    public static boolean isDocumentOrImage(String ext){
        // Matching is exact and case-sensitive, so pass a value already lowercased by
        // getFileExtension; office, text, pdf, gif and still-image extensions return true, and
        // video extensions or null return false.
        return  DOCM.equals(ext)
                || DOTX.equals(ext)
                || DOC.equals(ext)
                || DOCX.equals(ext)
                || DOTM.equals(ext)
                || PPT.equals(ext)
                || PPTX.equals(ext)
                || PPTM.equals(ext)
                || PPTX.equals(ext)
                || PPSX.equals(ext)
                || PPSM.equals(ext)
                || POTX.equals(ext)
                || POTM.equals(ext)
                || PPAM.equals(ext)
                || XLS.equals(ext)
                || XLSM.equals(ext)
                || XLSX.equals(ext)
                || XLTX.equals(ext)
                || XLTM.equals(ext)
                || XLSB.equals(ext)
                || XLAM.equals(ext)
                || TXT.equals(ext)
                || PDF.equals(ext)
                || GIF.equals(ext)
                || JPG.equals(ext)
                || JPEG.equals(ext)
                || PNG.equals(ext)
                || BMP.equals(ext)
                || PIC.equals(ext)
                || TIF.equals(ext)
                || ICO.equals(ext)
                || PSD.equals(ext);

    }
}
