package com.mivaria.operate.action;

/**
 * Builds the trace path handed to the vending app: the pieces joined by "-".
 */
class FromPathBuilder {

    private final StringBuilder path = new StringBuilder();

    FromPathBuilder append(String piece) {
        if (path.length() > 0) {
            path.append('-');
        }
        path.append(piece);
        return this;
    }

    /** Appends the text formatted with the two arguments. */
    FromPathBuilder appendWithParams(String text, String firstArg, String secondArg) {
        return append(String.format(text, firstArg, secondArg));
    }

    String build() {
        return path.toString();
    }
}
