/*
 * Converts an OkHttp response into a file written to a fixed folder and name, delegating the write
 * to a FileConverter that reports download progress back to this callback, then closes the
 * response.
 */
package net.melsatia;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import u8.FileConverter;

public abstract class FileCallback extends AbstractCallback<File> {
    public FileConverter fileConverter;

    /**
     * @param destFileDir  文件存储的文件夹地址
     * @param destFileName 文件存储的文件名
     */
    public FileCallback(String destFileDir, String destFileName) {
        fileConverter = new FileConverter(destFileDir, destFileName);
        fileConverter.setCallback(this);  //下载进度监听
    }

    @Override
    public File convertResponse(Response response) throws IOException {
        File file = fileConverter.convertResponse(response);
        response.close(); //需要主动关闭一下
        return file;
    }
}
