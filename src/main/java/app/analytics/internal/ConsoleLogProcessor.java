/*
 * Receives log entries and formats them, additionally fetching the attached throwable for levels 3
 * to 5.
 */
package app.analytics.internal;

import com.bytedance.applog.log.ILogProcessor;
import com.bytedance.applog.log.LogInfo;

public class ConsoleLogProcessor implements ILogProcessor {
	public ConsoleLogProcessor(LogConfig config) {
		// The constructor logs one level-1 entry through its own onLog stating the configured
		// console debug flag.
		onLog(LogInfo.builder()
				.appId(config.appId)
				.level(1)
				.thread(Thread.currentThread()
						.getName())
				.message(PrefUtils.startBuilder("Console logger debug is:")
						.append(config.consoleDebug)
						.toString())
				.build());
	}

	@Override
	public void onLog(LogInfo info) {
		int level = info.getLevel();
		// The formatted text is built but not written anywhere.
		switch (level) {
			case 3:
			case 4:
			case 5: {
				info.toLiteString();
				info.getThrowable();
				break;
			}
			default: {
				info.toLiteString();
			}
		}
	}
}
