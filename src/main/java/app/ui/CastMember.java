package app.ui;

// Simple data class for cast member
public final class CastMember {
    /**
     * Either may be null; CastAdapter replaces a null or blank avatarUrl with a generated one.
     */
    public String name;
    public String avatarUrl;

    public CastMember(String name, String avatarUrl) {
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public CastMember() {
    }
}
