package pay.version;

/**
 * 主界面样式类
 */
public class UiVersionBase extends VersionManagerBase {

}
