/*
 * Replacement for the badge library q.rorbin.badgeview (not served by any registry here): a small
 * working badge, only the members the app calls. It draws a red dot (number -1) or a red circle
 * with the number over the top right corner of its target view, through the target's overlay.
 */
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    float getGravityOffsetX(boolean isDpValue);

    float getGravityOffsetY(boolean isDpValue);

    void hide(boolean animate);
}
