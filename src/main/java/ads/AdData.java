/*
 * Carries one ad's name, description, image and link addresses and priority as public mutable
 * fields, each also readable through a getter.
 */
package ads;

/** 广告数据。 */
public class AdData {

    public String name;
    public String description;
    public String imageUrl;
    public String linkUrl;
    public Integer priority;

    public AdData(String name, String description) {
        // Delegates to the full constructor, so imageUrl, linkUrl and priority start null;
        // priority is a boxed Integer, so callers must handle null before unboxing.
        this(name, description, null, null, null);
    }

    public AdData(String name, String description, String imageUrl,
                  String linkUrl, Integer priority) {
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Integer getPriority() {
        return priority;
    }
}
