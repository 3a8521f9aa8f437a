/*
 * Helpers for note text whose title is kept as a leading "# " line, plus small generic pair and
 * triple holders. extractTitleFromText splits that line off, mergeTitle rebuilds it, and
 * getSummary picks the title or else the first non-empty body line. Duplet is a non-static inner
 * class, so it is created only through a ModelUtil instance, while Triplet is static.
 */
package acs.zghl.com.pendo_project.syncer;

public class ModelUtil {
    public class Duplet<T, U> {
        public T first;
        public U second;

        public Duplet(T first, U second) {
            this.first = first;
            this.second = second;
        }
    }

    Duplet<String, String> extractTitleFromText(String text) {
        if (text == null || text.isEmpty()) return new Duplet<>("", "");

        final String[] parts = text.split("\n");
        if (parts.length <= 0) return new Duplet<>("", text);

        final String firstLine = parts[0];
        // A first line of exactly "# " has length 2 and counts as no title.
        if (firstLine.length() <= 2 || !firstLine.startsWith("# ")) return new Duplet<>("", text);

        int start = firstLine.length();
        // Skips the newline after the title when one exists: "# Hi\nbody" gives ("Hi", "body"),
        // while "# Hi" alone gives ("Hi", "").
        if (text.length() >= firstLine.length() + 1) start += 1;
        String rest = text.substring(start);

        return new Duplet<>(firstLine.substring(2), rest);
    }

    String mergeTitle(String title, String body) {
        if (title == null || title.isEmpty()) return body;
        // For a non-empty title this reverses extractTitleFromText: ("Hi", "body") gives "#
        // Hi\nbody".
        return "# " + title + "\n" + body;
    }

    String getSummary(String title, String body) {
        if (title != null && !title.isEmpty()) return title;
        if (body == null || body.isEmpty()) return "";
        // Leading blank lines are skipped, so "\n\nfirst\nsecond" summarizes as "first".
        for (String line : body.split("\n")) {
            if (!line.isEmpty()) return line;
        }
        return "";
    }

    public static class Triplet<T, U, V> {
        public T first;
        public U second;
        public V third;

        public Triplet(T first,
                       U second,
                       V third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
