package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;

/**
The <code>JSequenceCountFrame</code> class implements a
frame with a text pane that presents the sequence lengths
of one or more sequences of samples in a <code>StatisticsOwner</code>.

@see		StatisticsOwner
@see		JStatTextFrame
*/


public class JSequenceCountFrame extends JStatTextFrame {

	private static final long serialVersionUID = 1817200028355182101L;

	/**
	 * Longest run length with its own counter; longer runs share one overflow counter.
	 */
	private static final int	MAX_LENGTH = 10;


	/**
	Instantiates a <code>JSequenceCountFrame</code>.

	@param	title		The title of this <code>JSequenceCountFrame</code>.

	@param	externalFrame	The <code>JFrame</code> with which
				this <code>JSequenceCountFrame</code> communicates.
				This <code>JFrame</code> is typically the
				<code>JFrame</code> that spawned this instance
				of <code>JSequenceCountFrame</code>.
	*/
	public JSequenceCountFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
	}


	/**
	Instantiates a <code>JSequenceCountFrame</code>.

	@param	title		The title of this <code>JSequenceCountFrame</code>.

	@param	externalFrame	The <code>JFrame</code> with which this
				<code>JSequenceCountFrame</code> communicates.
				This <code>JFrame</code> is typically the
				<code>JFrame</code> that spawned this instance
				of <code>JSequenceCountFrame</code>.

	@param	frameTypeID	An integer which is to the <code>JFrame</code>
				specified by <code>externalFrame</code> an indication of
				what type of child frame this <code>JSequenceCountFrame</code>
				is.  Use the <code>UNDEFINED_FRAME_ID</code> integer constant
				from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JSequenceCountFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
	}


	/**
	Instantiates a <code>JSequenceCountFrame</code>.

	@param	title		The title of this <code>JSequenceCountFrame</code>.

	@param	externalFrame	The <code>JFrame</code> with which this
				<code>JSequenceCountFrame</code> communicates.
				This <code>JFrame</code> is typically the
				<code>JFrame</code> that spawned this instance
				of <code>JSequenceCountFrame</code>.

	@param	supervisor	A <code>Supervisor</code> object.  A <code>
				JSequenceCountFrame</code> creates input windows and
				dialogs, asking the <code>Supervisor</code> permission
				to show these before actually doing so.

	@param	frameTypeID	An integer which is to the <code>JFrame</code>
				specified by <code>externalFrame</code> an indication of
				what type of child frame this <code>JSequenceCountFrame</code>
				is.  Use the <code>UNDEFINED_FRAME_ID</code> integer constant
				from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JSequenceCountFrame(	String title,
								JFrame externalFrame,
								Supervisor supervisor,
								int frameTypeID)
	{
		super(title, externalFrame, supervisor, frameTypeID);
	}


	/**
	Returns the minimum number of <CODE>StatisticsOwner</CODE>
	objects that this implementation of
	<CODE>JStatTextFrame</CODE> expects to be linked to.
	*/
	public int getMinOwnerCount() {
		// One owner is enough, since every owner is analysed on its own.
		return 1;
	}


	/**
	Implements and executes this implementation of
	<CODE>JStatTextFrame</CODE>'s statistical algorithm,
	generating formatted statistical data, that is
	inserted into this <CODE>JSequenceCountFrame</CODE>'s
	text area.
	@see JStatTextFrame#doStatistics
	*/

	public void doStatistics() {



		int			s;
		int			i;

		StatisticsOwner	so;
		int			n;

		int[]	seqCount;

		boolean	inSequence;
		int		currSeqStart;
		int		numSequences;
		double	x;
		int		length;





		StringBuffer buf = new StringBuffer();







		// get the number of statistics owners that are to be analyzed
		s = getStatOwnerCount();





		for(i = 0; i < s; i++) {






			// rub out previous data

			numSequences = 0;
			inSequence = false;
			currSeqStart = 0;
			// Index 0 is never filled or printed, indices 1..MAX_LENGTH count exact lengths, and
			// index MAX_LENGTH + 1 collects longer runs, hence the size MAX_LENGTH + 2. The array
			// is rebuilt per owner so counts never carry over.
			seqCount = new int[MAX_LENGTH + 2];







			// we'll need a comfortably named reference to the
			// statistics owner presently being analyzed
			so = getStatOwnerAt(i);







			// we'll need the data size
			n = so.getDataSize();







			// execute the following algorithm

			buf.append(so.getName() + " sequences:\n");
			buf.append("------------------------------------------------\n");

			for(int j = 0; j <= n; j++) {
				x = (j < n) ? so.getDataAt(j) : 0.0;

				// Only an exact 0.0 ends or skips a run; any other value, negative or NaN
				// included, counts as inside one.
				if (inSequence == false) {
					if (x == 0.0) {
						continue;
					}
					inSequence = true;
					numSequences++;
					currSeqStart = j;
				} else if (x == 0.0) {
					// Reached on the first zero after a run, or just past the last sample while a
					// run is open. The length is j - currSeqStart, so the current sample is never
					// counted. Example: data 0,3,4,0 opens at j=1, closes at j=3, giving Start 1,
					// Stop 2, Length 2.
					length = j - currSeqStart;
					buf.append("Sequence[" + numSequences + "]: ");
					buf.append("Start = " + currSeqStart + ", ");
					buf.append("Stop = " + (j - 1) + ", ");
					buf.append("Length = " + length + "\n");
					// Lengths above MAX_LENGTH would overrun the array, so they go into the
					// overflow slot.
					if (length <= MAX_LENGTH) {
						seqCount[length]++;
					} else {
						seqCount[MAX_LENGTH + 1]++;
					}
					inSequence = false;
				}

			}

			buf.append("------------------------------------------------\n");
			buf.append("\n");

			// Starts at 1 because slot 0 holds nothing.
			for(int m = 1; m <= MAX_LENGTH; m++) {
				buf.append("# sequences of length " + m + ": " + seqCount[m] + "\n");
			}
			buf.append("# sequences of length > " + MAX_LENGTH + ": " + seqCount[MAX_LENGTH + 1] + "\n");
			buf.append("------------------------------------------------\n");
			buf.append("\n");
			buf.append("\n");

		}






		// insert resulting buffer's contents into appropriate text area


		setText(buf.toString());



	}

}
