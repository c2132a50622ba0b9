// Stand-in for the Youdao OCR SDK (not served by any registry): the question-search options.
package com.youdao.ocr.question;

/** Options for SearchingImageQuestion, built with {@link Builder}. */
public class OCRParameters {
    final int timeout;
    private final String packageName;

    OCRParameters(Builder builder) {
        this.timeout = builder.timeout;
        this.packageName = builder.packageName;
    }

    /** Builds OCRParameters. */
    public static class Builder {
        private int timeout;
        private String packageName;

        public Builder() {
        }

        public Builder timeout(int timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}
