package elrevan;

/** The year chart that ElrevanChartBuilder.buildLiuNianChart fills. */
public class LiuNianChartBuilder extends LiuNianChart {
    public LiuNianChartBuilder(DaXianChart decade) {
        super(decade, YEAR);
    }
}
