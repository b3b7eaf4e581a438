package elrevan;

/** The month chart that ElrevanChartBuilder.buildLiuYueChart fills. */
public class LiuYueChartBuilder extends LiuYueChart {
    public LiuYueChartBuilder(LiuNianChart year) {
        super(year, MONTH);
    }
}
