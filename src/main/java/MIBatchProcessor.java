import com.evdavia.ui.finance.mibatchprocessor.MIBatchProcessorUI;

/**

 * This class is the application class for the MI Batch Processor.
 *
 */
public class MIBatchProcessor
{
	public static void main (String[] args)
	{
		// Application name shown in the Mac OS application menu.
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "MI Batch Processor");

		new MIBatchProcessorUI().doMain(args);
	}

}
