package elrevan;

/** The decade chart that ElrevanChartBuilder.buildDaXianChart fills. */
public class DaXianChartBuilder extends DaXianChart {
    public DaXianChartBuilder(ChartBase natal) {
        super(natal, DECADE);
    }
}
