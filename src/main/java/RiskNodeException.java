/**
  * Runtime exception tied to the RiskNode that caused it.
  */
public final class RiskNodeException extends RuntimeException {
    /**
     * May be null; neither constructor checks it.
     */
    private RiskNode source;
    public RiskNodeException(RiskNode source) {
        this.source = source;
    }
    public RiskNodeException(RiskNode source, String s) {
        super(s);
        this.source = source;
    }
    public RiskNode getSource() {
        return source;
    }
}
