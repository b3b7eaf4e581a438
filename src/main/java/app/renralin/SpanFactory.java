package app.renralin;

/**
 * 链接Span的创建者
 */
public abstract class SpanFactory {

    /***
     * 获取Span
     * @param code 序号
     * @param title 标题，用于统计
     * @return 创建的Span，失败时可能为null
     */
    public abstract Object createSpan(String code, String title);
}
