/**
 *   A RiskEdgeException was thrown while working on a edge. This is most
 *   often a calculation error, ie. an error due to the formula in the edge.
 */
public final class RiskEdgeException extends RuntimeException {

    /**
     * The edge whose calculation failed, so callers can locate it in the graph.
     */
    private RiskEdge source;

    public RiskEdgeException(RiskEdge source) {
      this.source = source;
    }

    public RiskEdgeException(RiskEdge source, String s) {
      super(s);
      this.source = source;
    }

    public RiskEdge getSource() {
      return source;
    }
}
