package elrevan;

/** The decade layer over a natal chart; its 命宫 is the decade palace. */
public class DaXianChart extends ChartBase {
    public int daXianIndex;

    DaXianChart(ChartBase lower, int layer) {
        super(lower, layer);
    }

    @Override
    public int getMingGongIndex() {
        return layer == DECADE ? daXianIndex : super.getMingGongIndex();
    }

    @Override
    public int getYear() {
        return lower.getYear();
    }

    /** Palace i of the decade layer. */
    public Palace getDaXianPalace(int i) {
        return layerPalace(DECADE, i);
    }
}
