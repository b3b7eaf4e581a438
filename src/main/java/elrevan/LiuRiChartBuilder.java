package elrevan;

/** The day chart that ElrevanChartBuilder.buildLiuRiChart fills. */
public class LiuRiChartBuilder extends LiuRiChart {
    public LiuRiChartBuilder(LiuYueChart month) {
        super(month, DAY);
    }
}
