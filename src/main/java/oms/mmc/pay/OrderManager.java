/*
 * Keeps paid-order records on disk, delivers them to the server in the background, and fetches a
 * device's past orders back from the server. saveUploadRecords writes a signed XML file into
 * asyncDir. RetryTaskCallback serialises failed requests as OrderTask files into asyncTasksDir,
 * and both paths then call sendAsyncBroadcast. That method signals RemindReceiver, or calls
 * submitPendingTasks itself when the receiver is not declared. submitPendingTasks locks each
 * directory and hands its file list to TaskFileRunner or UploadFileRunner on the HttpClient
 * executor. Requests share one envelope (Base64 content, a signature over that content, and the
 * app key), and parseResponse turns every reply into a BaseData.
 */
package oms.mmc.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileLock;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import oms.mmc.http.HttpClient;
import oms.mmc.http.HttpRequest2;
import oms.mmc.push.RemindReceiver;
import oms.mmc.pay.crypto.Base64Codec;
import oms.mmc.signature.Md5Util;
import oms.mmc.util.AppConfig;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.NetworkUtil;
import oms.mmc.util.SystemUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单支付后，用户保存的订单
 *
 */
public class OrderManager {
    /**
     * Shared client, also used by TaskFileRunner to replay queued requests.
     */
    HttpClient httpClient;
    private File asyncDir; // 异步任务地址
    private File tempDir; // 存放xml文件的地方
    File asyncTasksDir; // 异步请求文件，会根据此地址中的文件执行相应的请求动作
    private String channel;
    /**
     * Static copy of the application context, set by the constructor.
     */
    private static Context appContext;

    private Context context;
    /**
     * Outcome of the last recoverOrderJson call: 0 on success, -1 for an empty reply, -2 for a
     * failed signature check, -3 for a parse or decode error, otherwise the server's own status.
     */
    private int errorCode = 0;

    /**
     * Lazily created singleton; getInstance guards creation with the class lock.
     */
    static OrderManager instance = null;

    private OrderManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the caller's Activity.
        this.context = context.getApplicationContext();
        appContext = this.context;
        httpClient = new HttpClient();
        // The channel comes from manifest meta-data and is written into every record that
        // saveUploadRecords builds.
        channel = AppInfoUtil.getMetaData(context, "UMENG_CHANNEL");
        // With external storage mounted, the upload and temp directories live under
        // AppConfig.baseDir; otherwise all three directories are created in app-private storage.
        if (SystemUtil.isSdCardMounted()) {
            String path = AppConfig.baseDir + File.separator + "datas" + File.separator + "async";
            File asyncDir = new File(path);
            if (!asyncDir.exists()) {
                asyncDir.mkdirs();
            }

            // Files left in the app-private datas/async directory are moved into the external
            // async directory, so uploads queued there are carried over.
            File datasPath = context.getDir("datas", Context.MODE_PRIVATE);
            File asyndDir = new File(datasPath, "async");
            if (asyndDir.exists()) {
                File[] files = asyndDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File oldFile : files) {
                        File nf = new File(asyncDir, oldFile.getName());
                        oldFile.renameTo(nf); // 移动文件
                    }
                }
            }

            this.asyncDir = asyncDir;

            String temppath = AppConfig.baseDir + File.separator + "datas" + File.separator + "temp";
            File tempDir = new File(temppath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            this.tempDir = tempDir;

            String asyncTasspath = AppConfig.baseDir + File.separator + "datas" + File.separator + "asynctasks";
            File asyncTasks = new File(asyncTasspath);
            if (!asyncTasks.exists()) {
                asyncTasks.mkdirs();
            }
            this.asyncTasksDir = asyncTasks;

            // The task directory field is then replaced by the app-private asynctasks directory,
            // which getDir creates; any files still in datas/async are moved into it.
            asyncTasksDir = context.getDir("asynctasks", Context.MODE_PRIVATE);
            File oldtasks = new File(datasPath, "async");
            if (oldtasks.exists()) {
                File[] files = oldtasks.listFiles();
                if (files != null && files.length > 0) {
                    for (File oldFile : files) {
                        File nf = new File(asyncTasksDir, oldFile.getName());
                        oldFile.renameTo(nf); // 移动文件
                    }
                }
            }

        } else {
            File datasPath = context.getDir("datas", Context.MODE_PRIVATE);
            File asyncDir = new File(datasPath, "async");
            if (!asyncDir.exists()) {
                asyncDir.mkdirs();
            }
            this.asyncDir = asyncDir;

            this.asyncTasksDir = context.getDir("asynctasks", Context.MODE_PRIVATE);
            if (!this.asyncTasksDir.exists()) {
                this.asyncTasksDir.mkdirs();
            }

            this.tempDir = context.getDir("temp", Context.MODE_PRIVATE);
            if (!this.tempDir.exists()) {
                this.tempDir.mkdirs();
            }
        }

        // Starts delivery of whatever an earlier run left queued.
        sendAsyncBroadcast(); // 发送异步广播
    }

    /**
     * Builds the app key from character codes through SignUtil.fromCharCodes; it is sent as appkey
     * with every request.
     */
    static String getAppKey() {
        int[] appKey = {/* AppKey 字符编码 */};
        String AppKey = SignUtil.fromCharCodes(appKey);
        return AppKey;
    }

    /**
     * Posts text in the shared envelope: the text is Base64-encoded, SignUtil signs the encoded
     * string, and both go with the app key as form fields. The raw response body is returned.
     * getBytes here uses the platform default charset.
     */
    public static String postEncrypted(String httpContext, String url) {
        String content = Base64Codec.encode(httpContext.getBytes());
        String sign = SignUtil.sign(content);
        HttpClient http = new HttpClient();
        HttpRequest2 params = new HttpRequest2();
        params.put("appkey", getAppKey());
        params.put("content", content);
        params.put("sign", sign);

        if (Logger.enabled)
            new StringBuilder().append("[order] [save] params=").append(params.toQueryString());
        return (String) http.postForm(url, params);
    }

    /**
     * Turns an array of character codes into text, then Base64-decodes that text. Returns null
     * when fromCharCodes yields null, and also when decoding throws, because str is never assigned
     * in that case.
     */
    public static String decodeString(int[] bytes) {
        String bit = SignUtil.fromCharCodes(bytes);
        String str = null;
        if (bit == null) {
            return null;
        }

        try {
            byte[] data_ = Base64Codec.decode(bit);
            str = new String(data_);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取实例
     *
     * @param context
     * @return
     */
    public static OrderManager getInstance(Context context) {
        // The check and the creation both run under the class lock, so concurrent first calls
        // share one instance; contexts passed on later calls are ignored.
        synchronized (OrderManager.class) {
            if (instance == null) {
                instance = new OrderManager(context);
            }
        }
        return instance;
    }

    /**
     * 把任务序列化保存到任务目录（已存在则不覆盖）
     */
    static void saveTask(OrderManager manager, OrderTask task) {
        // The task key is used as the file name, so at most one file exists per key.
        String taskKey = task.getKey();
        File taskFile = new File(manager.asyncTasksDir, taskKey);
        if (!taskFile.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(taskFile);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(task);
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // On a write error the stream is closed and the partial file deleted, so loadTask
                // never reads a half-written task.
                taskFile.delete();
            }
        }
    }

    /**
     * Decodes the endpoint that RetryTaskCallback stores in re-queued tasks.
     */
    static String getOrderTaskUrl() {
        int[] taskUrl = {97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 66, 104, 101, 87, 70, 119, 97, 83, 53, 115, 97, 87, 53, 110, 97, 71, 108, 48, 76, 109, 78, 118, 98, 83, 57, 104, 99, 71, 107, 118, 84, 51, 74, 107, 90, 88, 74, 102, 90, 50, 57, 118, 90, 50, 120, 108, 99, 71, 120, 104, 101, 81, 61, 61};
        return decodeString(taskUrl);
    }

    /**
     * 重订单中获取订单数据 【运行线程】
     *
     * @param deviceSn    设备Sn
     * @param productId   产品ID
     * @param carrierCode 运营商代码
     * @return
     */
    private String recoverOrderJson(String deviceSn, String productId, String carrierCode) {
        // The request names the device, the product, terminal type "1" and the carrier code as
        // channel; a JSONException here only leaves keys out.
        JSONObject order = new JSONObject();
        try {
            order.put("devicesn", deviceSn);
            order.put("productid", productId);
            order.put("terminaltype", "1");
            order.put("channel", carrierCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same envelope as postEncrypted, but sent with this instance's shared client.
        String content = Base64Codec.encode(order.toString().getBytes());
        String sign = SignUtil.sign(content);
        HttpRequest2 params = new HttpRequest2();
        params.put("appkey", getAppKey());
        params.put("content", content);
        params.put("sign", sign);

        int[] recoverUrl = {97, 72, 82, 48, 99, 68, 111, 118, 76, 50, 70, 119, 99, 72, 66, 104, 101, 83, 53, 115, 97, 87, 53, 110, 97, 71, 108, 48, 76, 109, 78, 118, 98, 83, 57, 104, 99, 71, 107, 118, 84, 51, 74, 107, 90, 88, 74, 102, 99, 71, 70, 53, 81, 109, 70, 106, 97, 119, 61, 61};
        String recoverOrderUrl = decodeString(recoverUrl);
        if (Logger.enabled)
            new StringBuilder().append("[order] [recover] url=>> ").append(recoverOrderUrl).append(", params=>>").append(params.toQueryString());
        String json = (String) httpClient.postForm(recoverOrderUrl, params);

        // parseResponse turns an empty body into status 0 with content "Empty Error!", and that
        // marker is mapped to errorCode -1; any other failure keeps the server's status as
        // errorCode.
        BaseData recoverData = parseResponse(json);
        if (!recoverData.isSuccess()) {
            if ("Empty Error!".equals(recoverData.content)) {
                errorCode = -1;
            } else {
                errorCode = recoverData.status;
            }
            return null;
        } else {
            try {
                // On success, content is itself JSON that holds a Base64 payload and its
                // signature; if SignUtil.verify rejects the pair, the reply is dropped with
                // errorCode -2.
                JSONObject jb = new JSONObject(recoverData.content);
                String contentstr = jb.getString("content");
                String signstr = jb.getString("sign");

                boolean vs = SignUtil.verify(contentstr, signstr);
                if (!vs) {
                    Logger.warn("verify is error:" + recoverData.content);
                    errorCode = -2;
                    return null;
                }

                // The verified payload is decoded as UTF-8 into the order JSON that recoverOrders
                // parses.
                byte[] bit = Base64Codec.decode(contentstr);
                String json2 = new String(bit, "UTF-8");
                errorCode = 0;
                return json2;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage(), e);
                errorCode = -3;
            }
        }
        return null;
    }

    /**
     * 获取网络错误和数据解析错误 【运行在线程中】
     *
     * @param json
     * @return
     */
    static BaseData parseResponse(String json) {
        BaseData data = null;
        // Empty input, for example from a failed request, becomes status 0 with content "Empty
        // Error!", the marker that recoverOrderJson checks for.
        if (SystemUtil.isEmpty(json)) {
            data = new BaseData();
            data.status = 0;
            data.content = "Empty Error!";
            return data;
        }
        try {
            JSONObject job = new JSONObject(json);
            data = new BaseData();
            data.status = job.getInt("status");
            data.content = job.getString("content");
        } catch (JSONException e) {
            Logger.warn(e.getMessage(), e);
            data = new BaseData();
            data.status = 0;
            data.content = json;
        }
        return data;
    }

    /**
     * Reads one serialised OrderTask. Returns null when the file cannot be opened or deserialised,
     * or when it holds another type, and TaskFileRunner deletes such files.
     */
    static OrderTask loadTask(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            ois.close();
            if (obj instanceof OrderTask) {
                return (OrderTask) obj;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * 重订车中找到订单运行线程
     * @param deviceSn 设备sn
     * @param productId 产品ID
     * @param carrierCode 运营商代码
     * @return
     */
    public final OrderRecoverData recoverOrders(String deviceSn, String productId, String carrierCode) {
        String jsonStr = recoverOrderJson(deviceSn, productId, carrierCode);
        // Any failure in recoverOrderJson yields null here, with the reason left in errorCode.
        if (SystemUtil.isEmpty(jsonStr)) {
            return null;
        }
        OrderRecoverData recoverData = new OrderRecoverData();
        // dataMd5 is the MD5 of the decoded JSON text, taken before any parsing.
        recoverData.dataMd5 = Md5Util.md5OfString(jsonStr);
        try {
            JSONObject jb = new JSONObject(jsonStr);
            recoverData.deviceSn = jb.optString("devicesn");
            recoverData.productId = jb.optString("productid");
            recoverData.username = jb.optString("username");

            // Each servicecontents entry becomes one OrderContentData. Missing fields read as
            // empty strings or 0, and ordertime is scaled from seconds to milliseconds, so
            // 1500000000 becomes 1500000000000.
            JSONArray array = jb.optJSONArray("servicecontents");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject job = array.getJSONObject(i);
                    OrderContentData data = new OrderContentData();
                    data.id = job.optString("id");
                    data.serverId = job.optString("serverid");
                    data.serviceType = job.optString("servicetype");
                    data.importType = job.optString("importtype");
                    data.orderTime = job.optLong("ordertime") * 1000;
                    data.orderSn = job.optString("ordersn");
                    data.serviceContent = MMCPayController.ServiceContent.fromJsonString(job.optString("servicecontent"));
                    recoverData.orderContentDatas.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recoverData;
    }
    
    /**
     * 上传XML文件到服务器上 【运行线程】
     * @param xmlFile 上传XML文件
     * @return 上传成功true，失败false
     */
    final boolean uploadRecordFile(File xmlFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xmlFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");
            int eventType = parser.getEventType();

            String productId = null;
            String data1 = null, data2 = null, sn = null;
            // Pull-parses a file written by saveUploadRecords and keeps the last non-empty
            // productid, data1, data2 and sn values. Record elements are not read here, because
            // the whole file is attached below.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("productid".equals(parser.getName())) {
                            String userId1 = parser.nextText();
                            if (!SystemUtil.isEmpty(userId1)) {
                                productId = userId1;
                            }
                        }
                        if ("data1".equals(parser.getName())) {
                            String data11 = parser.nextText();
                            if (!SystemUtil.isEmpty(data11)) {
                                data1 = data11;
                            }
                        }
                        if ("data2".equals(parser.getName())) {
                            String data22 = parser.nextText();
                            if (!SystemUtil.isEmpty(data22)) {
                                data2 = data22;
                            }
                        }
                        if ("sn".equals(parser.getName())) {
                            String sn1 = parser.nextText();
                            if (!SystemUtil.isEmpty(sn1)) {
                                sn = sn1;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

            HttpRequest2 params = new HttpRequest2();
            try {
                params.put("file", xmlFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // The file goes with its lowercase MD5, and the data1 and data2 values are sent as
            // username and password.
            String md5Str = Md5Util.md5OfFile(xmlFile);
            md5Str = md5Str.toLowerCase();
            params.put("filemd5", md5Str);
            params.put("produceid", productId);
            params.put("terminaltype", "1");
            params.put("appkey", getAppKey());
            params.put("devicesn", sn);
            params.put("username", data1);
            params.put("password", data2);
            int[] uploadOrderUrl3 = {97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 66, 104, 101, 87, 70, 119, 97, 83, 53, 115, 97, 87, 53, 110, 97, 71, 108, 48, 76, 109, 78, 118, 98, 83, 57, 104, 99, 71, 107, 118, 84, 51, 74, 107, 90, 88, 74, 102, 85, 51, 108, 117, 89, 48, 57, 121, 90, 71, 86, 121, 83, 87, 53, 109, 98, 119, 61, 61};
            String uploadUrl = decodeString(uploadOrderUrl3);

            // Returns true only when the reply's status is 1; otherwise the file stays queued for
            // a later pass.
            String json = (String) httpClient.postForm(uploadUrl, params);
            BaseData data = parseResponse(json);
            if (data.isSuccess()) {
                return true;
            }
            Logger.warn("order upload error -->" + json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 异步保存支付成功情况
     * @param productId 产品ID
     * @param deviceSn 设备Sn
     * @param datas 信息记录
     * @return 保存成功true
     */
    public final boolean saveUploadRecords(String productId, String deviceSn, List<OrderRecord> datas) {
        int size = datas.size();
        // An empty list writes nothing and reports false.
        if (size == 0) {
            return false;
        }
        // The file is written under a random .temp name in tempDir first, so asyncDir only
        // receives a finished file.
        String fileName = UUID.randomUUID().toString() + ".xml.temp";

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // Null product or device ids are written as empty elements.
        productId = (productId == null) ? "" : productId;
        deviceSn = (deviceSn == null) ? "" : deviceSn;

        File uploadFile = new File(tempDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(uploadFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "records");

            serializer.startTag(null, "productid");
            serializer.text(productId);
            serializer.endTag(null, "productid");

            // data1 and data2 are written empty, so when uploadRecordFile reads them back they
            // stay null.
            serializer.startTag(null, "data1");
            serializer.text("");
            serializer.endTag(null, "data1");

            serializer.startTag(null, "data2");
            serializer.text("");
            serializer.endTag(null, "data2");

            serializer.startTag(null, "sn");
            serializer.text(deviceSn);
            serializer.endTag(null, "sn");

            // Each record element holds the Base64 of the order's JSON and SignUtil's signature of
            // that Base64 string; the fixed arguments "1", "9" and "CN" are passed to
            // buildOrderJson unchanged.
            for (OrderRecord record : datas) {
                JSONObject snJson = MMCPayController.buildOrderJson("1", record.serverId, record.serviceType,
                        record.serviceContent.toJsonString(), channel, "9", record.id, record.orderSn, "CN");

                byte[] bs = snJson.toString().getBytes();

                String base64Str = Base64Codec.encode(bs);
                String md5Str = SignUtil.sign(base64Str);

                serializer.startTag(null, "record");
                serializer.startTag(null, "content");
                serializer.text(base64Str);
                serializer.endTag(null, "content");
                serializer.startTag(null, "sign");
                serializer.text(md5Str);
                serializer.endTag(null, "sign");
                serializer.endTag(null, "record");
            }

            serializer.endTag(null, "records");
            serializer.endDocument();
            fos.flush();

        } catch (Exception e) {
            Logger.error("OrderUpload", e.getMessage(), e);
            uploadFile.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The final name is the file's MD5 plus .xml, so files with identical content get the same
        // name in asyncDir.
        String fileMD5 = Md5Util.md5OfFile(uploadFile);

        File rf = new File(asyncDir, fileMD5 + ".xml");
        uploadFile.renameTo(rf);
        if (Logger.enabled)
            new StringBuilder().append("success add upload file:").append(rf.getName());
        // Signals that new work is queued.
        sendAsyncBroadcast();
        return true;
    }

    /**
     * 执行未完成的任务 【运行异步线程】
     */
    public  final void submitPendingTasks() {
        // Without a network nothing is attempted, and the files wait for the next trigger.
        boolean isnet = NetworkUtil.isNetworkAvailable(context);
        if (!isnet) {
            return;
        }

        File[] files = asyncTasksDir.listFiles();
        // Each directory is guarded by a lock on its own .lock file. tryLock returns at once, and
        // when no lock is obtained the stream is closed and that directory is skipped for this
        // pass.
        if (files != null && files.length != 0) {
            File lockFile = new File(asyncTasksDir, ".lock");
            lockFile.deleteOnExit();
            FileOutputStream fos = null;
            FileLock fl = null;
            try {
                fos = new FileOutputStream(lockFile);
                fl = fos.getChannel().tryLock();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null == fl) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The runner takes ownership of the lock and releases it after its pass; the
                // listing may include .lock itself, which the runner skips.
                Executor ex = HttpClient.getExecutor();
                ex.execute(new TaskFileRunner(this, files, fl));
            }
        }

        // The same scheme applies to the XML upload files, which go to UploadFileRunner.
        File[] asyncFiles = asyncDir.listFiles();
        if (asyncFiles != null && asyncFiles.length != 0) {
            File lockFile = new File(asyncDir, ".lock");
            lockFile.deleteOnExit();

            FileOutputStream fos = null;
            FileLock fl = null;
            try {
                fos = new FileOutputStream(lockFile);
                fl = fos.getChannel().tryLock();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null == fl) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Executor ex = HttpClient.getExecutor();
                ex.execute(new UploadFileRunner(this, asyncFiles, fl));
            }
        }
    }

    /**
     * 发送广播 【无运行线程】
     */
    final void sendAsyncBroadcast() {
        ComponentName com = new ComponentName(context, RemindReceiver.class);
        PackageManager pm = context.getPackageManager();

        // getReceiverInfo throws when RemindReceiver is not declared in the manifest; the pending
        // work then runs directly from here instead of through a broadcast.
        try {
            pm.getReceiverInfo(com, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("没有声明广播组件!" + context.getPackageName());
            submitPendingTasks();
            return;
        }
        // Setting the component makes this an explicit intent aimed only at RemindReceiver.
        Intent intent = new Intent("oms.mmc.ACTOIN_ASYNC");
        intent.setComponent(com);
        context.sendBroadcast(intent);
    }

}
