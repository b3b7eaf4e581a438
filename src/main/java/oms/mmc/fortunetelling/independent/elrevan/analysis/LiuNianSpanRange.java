/*
 * Holds a start and end offset of a piece of text, together with the MingPanAnalysisFragment that
 * made it.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

/**
 * 文本中一段范围的起止位置
 */
final class LiuNianSpanRange {
    final MingPanAnalysisFragment owner;
    int start;
    int end;

    public LiuNianSpanRange(MingPanAnalysisFragment owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
