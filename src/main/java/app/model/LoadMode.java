package app.model;

public enum LoadMode {

    FullLoad,

    Stream,

    PartialLoad;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static LoadMode[] allModes() {
        return new LoadMode[]{FullLoad, Stream, PartialLoad};
    }

}
