/*
 * Stand-in for the renamed support library's page-change listener (outside code that can't be had
 * here): a(int, float, int) is called while a page scrolls, a(int) when a page is selected and b(int)
 * when the scroll state changes.
 */
package android.support.htf.view;

public interface t {
	void a(int position, float positionOffset, int positionOffsetPixels);

	void a(int position);

	void b(int state);
}
