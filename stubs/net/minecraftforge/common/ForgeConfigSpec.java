// Stand-in for net.minecraftforge.common.ForgeConfigSpec: ranged values kept in a TOML file (NightConfig).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<Section> sections;

    private record Section(List<String> path, String comment) {
    }

    private ForgeConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = values;
        this.sections = sections;
    }

    /** Plain: loads the file, puts back missing or wrong-typed values with their defaults, corrects
     *  out-of-range ones to the nearest bound, saves. */
    public void load(Path file) {
        // Forge does not load a spec through a method like this: its config tracker loads,
        // corrects and saves the file once a mod registers the spec. This stub does all of that
        // here, whenever load is called.
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            for (Section section : sections) {
                if (section.comment() != null) {
                    config.setComment(section.path(), section.comment());
                }
            }
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = Objects.requireNonNullElse(value.correct(raw), value.defaultValue);
                if (corrected != raw) {
                    raw = corrected;
                    config.set(value.path, raw);
                }
                value.setLoaded(raw);
                if (value.comment != null) {
                    config.setComment(value.path, value.comment);
                }
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.add(new Section(List.copyOf(currentPath), takeComment()));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * This stub can define only int ranges, while Forge's builder also defines booleans,
         * longs, doubles, enums, lists and plain values.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            String range = "Range: " + min + " ~ " + max;
            String comment = takeComment();
            IntValue value = new IntValue(path(name), comment == null ? range : comment + "\n" + range, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), List.copyOf(sections));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        private T loaded;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        /** raw itself when valid, the corrected value, or null for the default. */
        abstract Object correct(Object raw);

        abstract T convert(Object raw);

        void setLoaded(Object raw) {
            loaded = convert(raw);
        }

        public T get() {
            if (loaded == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return loaded;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number number) || number.doubleValue() != Math.rint(number.doubleValue())) {
                return null;
            }
            long clamped = Math.max(min, Math.min(max, number.longValue()));
            return clamped == number.longValue() ? raw : (Object) (int) clamped;
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }
}
