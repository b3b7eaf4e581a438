/*
 * Works out the year's videos by fixed arithmetic on the request alone, stores nothing, and gives
 * the same answer for the same inputs. Stems and branches count from year 4, so 1990 gives
 * floorMod(1986, 10) = 6 and floorMod(1986, 12) = 6. Hours 23 and 0 both map to branch 0, the day
 * feeds only the solar text, and minutes are not read. Each video link uses the Host header the
 * client sent and points at a file this class builds on request.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The fortune-video server's routes on the stand-in server. {@code /algorithm/v2/elrevan/zwz}
 * works out a person's videos for a year from the name, birthday ("yyyyMMddHHmm"), gender and
 * year it is asked with: one video per topic, each picked by the birth year's stem or branch, the
 * birth month or hour, or the gender, set against the year's stem and branch, plus a video for
 * the person's own year or for a year that clashes with it. Under it, {@code /video/<year>/<name>.mp4}
 * serves a small MP4 made here and {@code /master/<year>.png} a one-colour picture for the year.
 */
final class VideoRoutes {

    static final String PATH = "/algorithm/v2/elrevan/zwz";

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

    static void register(StandInServer server) {
        server.route(PATH, VideoRoutes::handle);
    }

    private static Object handle(StandInServer.Request request) {
        String rest = request.path.substring(PATH.length());
        if (rest.isEmpty() || rest.equals("/")) {
            return videos(request);
        }
        if (rest.startsWith("/video/") && rest.endsWith(".mp4")) {
            return mp4(rest.substring("/video/".length()));
        }
        if (rest.startsWith("/master/") && rest.endsWith(".png")) {
            int year = Integer.parseInt(rest.substring("/master/".length(), rest.length() - 4));
            // Each year's colour is the year times a fixed multiplier, masked to 24 bits.
            return png(96, 64, year * 2654435761L & 0xFFFFFF);
        }
        throw new IllegalArgumentException("no video route for " + request.path);
    }

    private static Map<String, Object> videos(StandInServer.Request request) {
        String name = required(request, "name");
        String birthday = required(request, "birthday");
        int gender = Integer.parseInt(required(request, "gender"));
        int year = Integer.parseInt(required(request, "year"));
        if (!birthday.matches("\\d{10,12}")) {
            throw new IllegalArgumentException("birthday must be yyyyMMddHH[mm]: " + birthday);
        }
        int birthYear = Integer.parseInt(birthday.substring(0, 4));
        int month = Integer.parseInt(birthday.substring(4, 6));
        int day = Integer.parseInt(birthday.substring(6, 8));
        int hour = Integer.parseInt(birthday.substring(8, 10));

        int stem = Math.floorMod(birthYear - 4, 10);
        int branch = Math.floorMod(birthYear - 4, 12);
        int yearStem = Math.floorMod(year - 4, 10);
        int yearBranch = Math.floorMod(year - 4, 12);
        int hourBranch = ((hour + 1) / 2) % 12;
        String zodiac = ZODIAC.substring(branch, branch + 1);
        String yearName = STEMS.charAt(yearStem) + "" + BRANCHES.charAt(yearBranch);
        String base = "http://" + request.headers.get("host") + PATH + "/video/" + year + "/";

        String relation = relation(branch, yearBranch);
        List<Map<String, Object>> dec = new ArrayList<>();
        dec.add(video(base, "zongyun", branch, year + "年属" + zodiac + "总运",
                "属" + zodiac + "人在" + yearName + "年" + relation));
        dec.add(video(base, "guiren", stem, year + "年贵人运",
                STEMS.charAt(stem) + "年生人，" + yearName + "年贵人" + (stem % 5 == yearStem % 5 ? "在身边" : "在远方")));
        dec.add(video(base, "caifu", Math.floorMod(branch - yearBranch, 12), year + "年财运",
                "本命" + BRANCHES.charAt(branch) + "逢流年" + BRANCHES.charAt(yearBranch) + "，" + relation));
        dec.add(video(base, "gongming", month - 1, year + "年功名运", month + "月生人的事业与功名"));
        dec.add(video(base, "renmai", hourBranch, year + "年人脉运", BRANCHES.charAt(hourBranch) + "时生人的人际往来"));
        dec.add(video(base, "taohua", gender * 12 + branch, year + "年桃花运",
                (gender == 1 ? "男" : "女") + "命属" + zodiac + "的感情与姻缘"));
        dec.add(video(base, "xueguang", Math.floorMod(hourBranch - yearBranch, 12), year + "年健康运", "出行与健康宜留意之处"));
        dec.add(video(base, "pocai", Math.floorMod(stem - yearStem, 10), year + "年破财化解", "守财与化解破财之法"));
        if (branch == yearBranch) {
            dec.add(video(base, "benming", branch, year + "年本命年化解", "属" + zodiac + "人逢本命年"));
        } else if (Math.floorMod(branch - yearBranch, 12) == 6) {
            dec.add(video(base, "chongtaisui", branch, year + "年冲太岁化解", "属" + zodiac + "人冲太岁"));
        }

        Map<String, Object> self = new LinkedHashMap<>();
        self.put("username", name);
        self.put("solar_text", birthYear + "年" + month + "月" + day + "日" + hour + "时");
        // The sexagenary name of the birth's calendar year (not moved to the lunar new year).
        self.put("lunar_text", STEMS.charAt(stem) + "" + BRANCHES.charAt(branch) + "年");
        self.put("gender", gender == 1 ? "男" : "女");
        Map<String, Object> analyses = new LinkedHashMap<>();
        analyses.put("title", name + "的" + year + "年开运视频");
        analyses.put("dec", dec);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("selfInfo", self);
        result.put("videoAnalyses", analyses);
        return result;
    }

    private static String relation(int branch, int yearBranch) {
        int d = Math.floorMod(branch - yearBranch, 12);
        if (d == 0) return "值太岁";
        if (d == 6) return "冲太岁";
        if (Math.floorMod(branch + yearBranch, 12) == 1) return "六合，诸事顺遂";
        if (d == 4 || d == 8) return "三合，得助力";
        return "平稳";
    }

    private static Map<String, Object> video(String base, String topic, int variant, String title, String analysis) {
        String sign = title.substring(title.indexOf('年') + 1) + "·" + analysis;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", title);
        v.put("sign", sign);
        v.put("vedioUrl", base + topic + "_" + variant + ".mp4");
        v.put("imageUrl", null);
        v.put("analyses", List.of(analysis));
        return v;
    }

    private static String required(StandInServer.Request request, String key) {
        String value = request.param(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }

    // ---- generated files ----

    /** An MP4 (ISO base media) file: ftyp, a movie header and one video track, and its media data. */
    static byte[] mp4(String name) {
        // The sample tables stsd, stts, stsc, stsz and stco all have zero entries, so the file
        // holds no frames a player could decode. The 1024 mdat bytes are filler built from the
        // name. The duration, 5 to 30 seconds, comes from the name's hash.
        byte[] id = name.getBytes(StandardCharsets.UTF_8);
        int seconds = 5 + Math.floorMod(name.hashCode(), 26);
        int duration = seconds * 1000;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

        ByteBuffer mvhd = ByteBuffer.allocate(96);
        mvhd.putInt(0).putInt(0).putInt(1000).putInt(duration).putInt(0x10000).putShort((short) 0x100);
        mvhd.put(new byte[10]);
        for (int m : matrix) mvhd.putInt(m);
        mvhd.put(new byte[24]).putInt(2);

        ByteBuffer tkhd = ByteBuffer.allocate(80);
        tkhd.putInt(0).putInt(0).putInt(1).putInt(0).putInt(duration).put(new byte[8]);
        tkhd.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int m : matrix) tkhd.putInt(m);
        tkhd.putInt(320 << 16).putInt(240 << 16);

        ByteBuffer mdhd = ByteBuffer.allocate(20);
        mdhd.putInt(0).putInt(0).putInt(1000).putInt(duration).putShort((short) 0x55C4).putShort((short) 0);

        ByteBuffer hdlr = ByteBuffer.allocate(33);
        hdlr.putInt(0).put("vide".getBytes(StandardCharsets.US_ASCII)).put(new byte[12]);
        hdlr.put("VideoHandler".getBytes(StandardCharsets.US_ASCII)).put((byte) 0);

        byte[] stbl = box("stbl",
                fullBox("stsd", 0, 0, new byte[4]),
                fullBox("stts", 0, 0, new byte[4]),
                fullBox("stsc", 0, 0, new byte[4]),
                fullBox("stsz", 0, 0, new byte[8]),
                fullBox("stco", 0, 0, new byte[4]));
        byte[] minf = box("minf",
                fullBox("vmhd", 0, 1, new byte[8]),
                box("dinf", fullBox("dref", 0, 0, concat(ByteBuffer.allocate(4).putInt(1).array(), fullBox("url ", 0, 1)))),
                stbl);
        byte[] moov = box("moov",
                fullBox("mvhd", 0, 0, mvhd.array()),
                box("trak",
                        fullBox("tkhd", 0, 3, tkhd.array()),
                        box("mdia", fullBox("mdhd", 0, 0, mdhd.array()), fullBox("hdlr", 0, 0, hdlr.array()), minf)));

        byte[] data = new byte[1024];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (id[i % id.length] + i);
        }
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ByteBuffer.allocate(4).putInt(0x200).array(),
                "isomiso2mp41".getBytes(StandardCharsets.US_ASCII));
        return concat(ftyp, moov, box("mdat", data));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).array(), body);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[]... parts) {
        return box(type, concat(ByteBuffer.allocate(4).putInt(version << 24 | flags).array(), concat(parts)));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, long rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        byte[] ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put(new byte[3]).array();
        return concat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", ihdr), chunk("IDAT", z.toByteArray()), chunk("IEND", new byte[0]));
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] typed = concat(type.getBytes(StandardCharsets.US_ASCII), data);
        CRC32 crc = new CRC32();
        crc.update(typed);
        return concat(ByteBuffer.allocate(4).putInt(data.length).array(), typed, ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
