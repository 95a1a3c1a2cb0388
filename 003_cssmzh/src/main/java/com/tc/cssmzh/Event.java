/*
 * Runs one scripted game event from a table of short-coded instructions. init parses the table
 * into a tree of Vectors. Each group in the tree holds its type, end state and current line as
 * strings, followed by instruction arrays or by nested groups for IF, SYNC, LOOP and LEFT blocks.
 * endInit then reads the event's start condition and script variable. Each run call advances the
 * tree one step and executes instructions through parseOrder. A finished instruction calls setEnd
 * with its path index, which walks the tree to mark it done and move its group forward.
 */
package com.tc.cssmzh;

import java.util.Vector;

public class Event
{
	
	/**
	 * Raw property parameters; endInit reads entries 1 to 3 as variable references and then drops
	 * the array, so it must be filled before endInit and is null afterwards.
	 */
	short[] prop;
	/**
	 * Index into Variable.scriptVar; a negative value means the event has no completion variable,
	 * so run never blocks it and s_complete writes nothing.
	 */
	public int sVar;//脚本用变量名
	public boolean isKeyAlive;//相交之后需要按钮触发才启动事件
	boolean eventIsAlive;//事件执行启动
	public String typeName;
	/**
	 * Root group built by init; run and runInitEvent execute it, setEnd walks it and initVector
	 * resets it.
	 */
	private Vector vRoot = new Vector();
	/**
	 * Selects the private (DT_0) or shared (DT_1) Script tables in getExp, getBInt and getArray;
	 * any other value makes them return null.
	 */
	byte dataType;
	static final byte DT_0 = 0;//事件数据为私有的事件
	static final byte DT_1 = 1;//事件数据为共有的事件
	
	/**
	 * Path strings such as "|4|5", indexed by the short stored in slot 1 of each instruction;
	 * setEnd looks one up to find that instruction in the tree.
	 */
	Vector path = new Vector();//指令路径
	/**
	 * Set by setCondition; checkEventCondition starts the event only for OCCUR_NULL (at once) and
	 * OCCUR_EXPRESSION (when the expression holds).
	 */
	private int occurType;
	public static final int OCCUR_ERROR = -1;
	public static final int OCCUR_AREA = 0;
	public static final int OCCUR_SPRITE = 1;
	public static final int OCCUR_NULL = 2;
	public static final int OCCUR_NEXT_AREA = 3;
	public static final int OCCUR_EXPRESSION = 4;
	/**
	 * Four values from an area or nextArea condition, the first lowered by one.
	 */
	private int[] area;
	private int[] occurNpcs;
	
	static final short e_camera = 1;
	static final short e_film = 2;
	static final short e_showLayer = 3;
	static final short e_addEff = 4;
	static final short e_removeEff = 5;
	static final short e_setBGM = 6;
	static final short e_shake = 7;
	static final short e_flash = 8;
	static final short e_mask = 9;
	static final short e_scrollSpeed = 10;
	static final short e_playSE = 11;
	
	static final short n_appear =64;
	static final short n_show = 65;
	static final short n_move = 66;
	static final short n_step = 67;
	static final short n_dir = 68;
	static final short n_setAI = 69;
	static final short n_speed = 70;
	static final short n_frequency = 71;
	static final short n_status = 72;
	static final short n_hp = 73;
	static final short n_checkhp = 74;
	static final short n_stop = 75;
	static final short n_AI = 76;
	static final short n_modle = 77;
	static final short n_disappear = 78;
	
	static final short g_getAchievement = 48;
	static final short g_runWaveTime = 49;
	static final short g_toInfo =51;
	
	static final short s_text = 96;
	static final short s_setScene = 98;
	static final short s_over = 99;
	static final short s_set = 100;
	static final short s_choose = 97;
	static final short s_wait = 101;
	static final short s_complete = 102;
	static final short s_ctrl = 103;
	static final short s_vsMode = 104;
	static final short s_random = 105;
	static final short s_aside = 106;
	static final short s_payPoint = 107;
	static final short s_setPMask = 108;
	static final short s_reset = 109;
	static final short s_textArea = 110;
	static final short s_skip = 111;
	static final short s_showImage = 112;
	static final short s_removeImage = 113;
	static final short s_touch =114;
	static final short s_gesture = 115;
	static final short s_removeGesture = 116;
	static final short s_checkAim = 117;
	static final short s_lock = 118;
	static final short s_lockAll = 119;
	static final short s_checkClear = 120;
	static final short s_rankOver = 121;
	static final short s_getBomb = 122;
	static final short s_changeGun = 123;
	static final short s_setTeach = 124;
	
	static final short L_IF = 255;
	static final short L_ELSE = 247;
	static final short L_ENDIF = 254;
	
	static final short L_SYNC = 249;
	static final short L_ENDSYNC = 248;

	static final short L_LEFT = 251;
	static final short L_RIGHT = 250;
	
	static final short L_LOOP = 253;
	static final short L_ENDLOOP = 252;
	
	
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	
	static final byte down = 2;
	static final byte up = 0;
	static final byte left = 3;
	static final byte right = 1;
	static final byte add = 9;
	static final byte reduce = 10;
	
	/**
	 * Shared by all events: n_appear and n_dir overwrite dir, and toMap writes dir, posX and posY.
	 */
	static int dir;
	static int posX;
	static int posY;
	
	static final short p_0 = 3;
	static final short p_1 = 4;
	static final short p_2 = 5;
	static final short p_3 = 6;
	static final short p_4 = 7;
	static final short p_5 = 8;
	static final short p_6 = 9;
	static final short p_7 = 10;
	static final short p_8 = 11;
	
	/**
	 * Instruction codes that parseOrder finishes at once, without effect, while isSkiping is set.
	 */
	short[] skipOrder = {s_text,s_aside,
						 e_film,e_addEff,e_removeEff,
						 e_shake,e_flash,e_mask,
						 s_choose, s_wait,
						 s_aside, s_textArea,
						};
	static int waitTime;//等待时间
	static boolean isChangeMap;
	/**
	 * Set by toMap together with isChangeMap, which s_complete checks.
	 */
	static int mapID;
	static boolean isSkiping;
	static boolean toChooseRank;
	static boolean canSkip;
	
	/**
	 * True only while isSkiping is set and orderID matches one of the skipOrder codes; otherwise
	 * the instruction runs normally.
	 */
	public boolean canSkip(int orderID)
	{
		boolean isSuccess = false;
		if(isSkiping)
		{
			for(int j = 0 ; j < skipOrder.length ; j++)
			{
				if(orderID == skipOrder[j])
				{
					isSuccess = true;
					break;
				}
			}
		}
		return isSuccess;
	}
	
	
	
	
		
	int getOrder(short order)
	{
		return order;
	}
	
	/**
	 * Keeps only the low 8 bits; for example 0x1234 gives 0x34.
	 */
	int getOrderLen(short order)
	{
		return order & 0xff;
	}
	
	/**
	 * Picks the expression table that matches dataType, so the same instruction code reads private
	 * or shared data.
	 */
	String[] getExp()
	{
		String[] exp = null;
		switch(dataType)
		{
		case DT_0:
			exp = Script.exp;
			break;
		case DT_1:
			exp = Script.gExp;
			break;
		}
		return exp;
	}
	
	int[] getBInt()
	{
		int[] bInt = null;
		switch(dataType)
		{
		case DT_0:
			bInt = Script.bInt;
			break;
		case DT_1:
			bInt = Script.gBInt;
			break;
		}
		return bInt;
	}
	
	short[][] getArray()
	{
		short[][] array = null;
		switch(dataType)
		{
		case DT_0:
			array = Script.array;
			break;
		case DT_1:
			array = Script.gArray;
			break;
		}
		return array;
	}
	
	/**
	 * Resolves a parameter short to a value through Variable, using this event's tables.
	 */
	int getInt(short param)
	{
		return Variable.getInt(param, getExp(), getBInt());
	}
	
	boolean getBool(short param)
	{
		return Variable.getBool(param, getExp());
	}
	
	String getString(short param)
	{
		return Variable.getString(param, getExp());
	}
	
	short[] getArray(short param)
	{
		return Variable.getArray(param, getArray());
	}
	
	
	/**
	 * Parses the whole table as one sequential group (type 1) with no header line, since start is
	 * 0.
	 */
	public void init(short[][] contents)
	{
		vRoot = parseOrderGroup(contents, 0, contents.length, "", 1);
	}
	
	
	/**
	 * Must run after init and after prop is filled; the condition string is read before prop is
	 * cleared.
	 */
	public void endInit()
	{
		sVar = getInt(prop[1]);
		isKeyAlive = getBool(prop[3]);
		setCondition(getString(prop[2]));
		prop = null;
	}
	
	public void run()
	{
		// A nonzero script variable means the event already completed, so it is skipped entirely.
		if(sVar >=0
		&& Variable.scriptVar[sVar] != 0)
		{
			return;
		}
		if(!eventIsAlive)
		{
			checkEventCondition();
		}
		if(eventIsAlive)
		{	
			// Advances the tree by one step per call.
			runOrder(vRoot);	
			// The event ends when s_complete set isOver or the root group reached state 2.
			if(isOver 
			|| Variable.getIntValue((String)vRoot.elementAt(1)) == 2)
			{
				// The tree is reset only when the variable is still zero or absent, so a completed
				// event stays finished while one that never completes can fire again.
				if(sVar < 0
				|| Variable.scriptVar[sVar] == 0)
				{
					initVector(vRoot);
				}
				eventIsAlive = false;
				isOver = false;
				Script.isUserCtrl = true;
				canSkip = false;
				isSkiping = false;
				
			}
		
		}
	}
	
	
	
	
	private String expression;//表达式
	
	
	/**
	 * Drops the text up to and including the first space, splits the rest on commas and lets the
	 * first field choose the type. For example "x area,5,1,2,3" gives OCCUR_AREA with area
	 * {4,1,2,3}. A sprite condition keeps every following field as an NPC id and clears
	 * isKeyAlive, and unknown types become OCCUR_ERROR.
	 */
	private void setCondition( String condition)
	{
		condition = condition.substring(condition.indexOf(' ') + 1, condition.length());
		String[] param = Variable.splitString(condition ,",");
		String type = param[0];
		if(type.equals("area"))
		{
			occurType = OCCUR_AREA;
			area = new int[]{
					Variable.getIntValue(param[1]) - 1, 
					Variable.getIntValue(param[2]), 
					Variable.getIntValue(param[3]), 
					Variable.getIntValue(param[4])};
		}
		else if(type.equals("nextArea"))
		{
			occurType = OCCUR_NEXT_AREA;
			area = new int[]{
					Variable.getIntValue(param[1]) - 1, 
					Variable.getIntValue(param[2]), 
					Variable.getIntValue(param[3]), 
					Variable.getIntValue(param[4])};	
		}
		else if(type.equals("sprite"))
		{
			occurNpcs = new int[param.length - 1];
			for(int i = 0 ; i < occurNpcs.length ; i++)
			{
				occurNpcs[i] = Variable.getIntValue(param[i + 1]);
			}
			occurType = OCCUR_SPRITE;
			isKeyAlive = false;
		}
		else if(type.equals("null"))
		{
			occurType = OCCUR_NULL;
		}
		else if (type.equals("expression"))
		{
			occurType = OCCUR_EXPRESSION;
			expression = param[1];
		}
		else
		{
			occurType = OCCUR_ERROR;
		}
		
	}
	
	/**
	 * Only the null and expression types can set eventIsAlive here; for the other types it stays
	 * as it is.
	 */
	private void checkEventCondition()
	{
		switch(occurType)
		{
		case OCCUR_NULL:
			eventIsAlive = true;
			break;
		case OCCUR_EXPRESSION:
			if(Variable.conditionIsTrue(expression))
			{
				eventIsAlive = true;
			}
			break;
		}
	}
	
	/**
	 * Set by s_complete; run reads it to end the event and then clears it.
	 */
	boolean isOver = false;
	boolean inEventArea = true;
	
	
	
	/**
	 * Appends a path and returns its index, which becomes slot 1 of an instruction; the index is
	 * cast to short.
	 */
	short setPath(String orderPath)
	{
		path.addElement(orderPath);
		return (short)(path.size() - 1);
	
	}
	
	/**
	 * Builds an instruction array with slot 0 as execution state and slot 1 as path index, then
	 * the original line copied from slot 2 on, so the command code sits at slot 2 and parameters
	 * at 3 and beyond.
	 */
	private void addElement(Vector group, short state, String path, short[] order)
	{
		short[] temp = new short[order.length + 2];
		temp[0] = state;
		temp[1] = setPath(path);
		System.arraycopy(order,0,temp,2,order.length);
		group.addElement(temp);
	}
	
	/**
	 * 事件组解析<br>
	 * 向量： 0-类型 1-ORDER_GO，END状态 2-循环-当前代码行 3-地址(脚本行数或场景名)
	 */
	private Vector parseOrderGroup(short[][] script, int start, int end, String parentName, int type)
	{		
		// Children and path suffixes start at 3 because the first three elements are type, state
		// and current line, so each name's last number equals the element's index. Example: lines
		// A, IF, B, ENDIF, C give a root holding A "|3", a nested group at index 4 and C "|5"; the
		// nested group holds IF "|4|3", B "|4|4" and ENDIF "|4|5".
		int count = 3;
		Vector group = new Vector();
		group.addElement(""+type);
		group.addElement(""+0);
		group.addElement(""+3);
		
		// 设置IF ,SYNC 前的指令
		if(start > 0)
		{
			String name = parentName + "|" + count++;
			addElement(group, (short)0 , name , script[start - 1]);
		}
		for(int i = start ; i < end ; i++)
		{
			String name = parentName + "|" + count++;
			int command = getOrder(script[i][0]);
			switch(command)
			{
			case Event.L_IF:
			{
				// endIndex + 1 keeps the closing marker as the nested group's last element, and i
				// jumps to it so the outer loop resumes after the block. SYNC groups get type 0
				// (parallel); IF, LOOP and LEFT groups get type 1 (sequential).
				int endIndex = getEndIndex(script, i,Event.L_IF, Event.L_ENDIF);
				group.addElement(parseOrderGroup(script, i + 1, endIndex + 1,name , 1));
				i = endIndex ;
			
				break;
			}
			case Event.L_SYNC:
			{
				int endIndex = getEndIndex(script, i,Event.L_SYNC, Event.L_ENDSYNC);
				group.addElement(parseOrderGroup(script, i + 1, endIndex + 1, name, 0));
				i = endIndex;
				break;
			}
			
			case Event.L_LOOP:
			{
				int endIndex = getEndIndex(script, i,Event.L_LOOP, Event.L_ENDLOOP);
				group.addElement(parseOrderGroup(script, i + 1, endIndex + 1, name, 1));
				i = endIndex;
				break;
				
			}
			case Event.L_LEFT:
			{
				int endIndex = getEndIndex(script, i, Event.L_LEFT, Event.L_RIGHT);
				group.addElement(parseOrderGroup(script, i + 1, endIndex + 1, name, 1));
				i = endIndex;
				break;
			}
			
			default:
			{
				addElement(group, (short)0, name ,script[i]);
				break;
			}
			}
		}
		return group;
		
	}
	

	/**
	 * Finds the first ELSE instruction at this group's own level and returns -1 when there is
	 * none; nested groups are skipped, so an ELSE inside an inner IF is never matched.
	 */
	private int getElseIndex(Vector group)
	{
		int index = -1;
		for(int i = 3 ; i < group.size() ; i++)
		{
			Object obj = group.elementAt(i);
			if( !(obj instanceof Vector))
			{
				int command = getCommand((short[])obj);
				if(command == Event.L_ELSE)
				{
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * The command code sits at slot 2, after the state and path slots added by addElement.
	 */
	private int getCommand(short[] script)
	{
		return getOrder(script[2]);
	}
	
	
	/**
	 * Counts nesting from cLine, which holds the opening marker, so inner pairs of the same kind
	 * balance out; returns the index of the matching closer, or -1 when the table ends first.
	 */
	private int getEndIndex(short[][] script, int cLine, short begin, short end)
	{
		int times = 0;
		for(int i = cLine ; i < script.length ; i ++)
		{
			int command = getOrder(script[i][0]);
			if(command == begin)
			{
				times++;
			}
			else if (command == end)
			{
				times --;
				if(times == 0)
				{
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Marks the instruction with this path index done, starting at the root and following the path
	 * down.
	 */
	public void setEnd(int pathIndex)
	{
		String str = (String)path.elementAt(pathIndex);
		getOrderEnd(vRoot, str);
	}
	
	
	
	/**
	 * Uses the first number of the path as the element index at this level and passes the rest of
	 * the path down. Returns 2 when the group has ended and 0 otherwise.
	 */
	private short getOrderEnd(Vector vector, String orderPath)
	{
		short endState = 2;
		int len = vector.size();
		if(len <= 0)
		{
			return endState;
		}
		// For "|4|5", end is 2 and curLine is 4, and the remainder "|5" goes to the nested group.
		int end = orderPath.indexOf('|', 1);
		if(end == -1)
		{
			end = orderPath.length();
		}		
		int type = Variable.getIntValue((String)vector.elementAt(0));
		int curLine = Variable.getIntValue(orderPath.substring(1, end));
		switch(type)
		{
		case 0:// 每个指令都要判断
		{
			endState = 2;
			// In a parallel group only the elements between the opening and closing markers count;
			// the group ends only once every one of them is done, and the result is stored as its
			// state.
			for(int i = 4 ; i < vector.size() - 1 ; i++)
			{
				Object obj = vector.elementAt(i);	
				if(obj instanceof Vector)
				{
					Vector subclass = (Vector)obj;
					if(i == curLine)
					{
						String subName = orderPath.substring(end, orderPath.length());
						if(getOrderEnd(subclass, subName) == 2)
						{
						
						}
						else
						{
							endState = 0;
						}
					}
					else
					{
						if(Variable.getIntValue((String)subclass.elementAt(1)) == 2)
						{
						}
						else
						{
							endState = 0;
						}
					}
				}
				else
				{
					short[] tmp = (short[])obj;
					if(i == curLine)
					{
						tmp[0] = 2;
					}
					if(tmp[0] == 2)
					{
					}
					else
					{
						
						endState = 0;
					}
				}
			}
			vector.setElementAt(""+endState, 1);
			break;
			
		}
		
		
		case 1://判断只有当前指令
		{
			
			// A sequential group checks only the element on the path. When that element finishes,
			// the group advances its current line by one. It ends and returns 2 only when that
			// element was its last one, the closing marker.
			Object obj = vector.elementAt(curLine);
			if(obj instanceof Vector)
			{
				Vector subclass = (Vector)obj;
				String subName = orderPath.substring(end, orderPath.length());
				if( getOrderEnd(subclass, subName) == 2)
				{
					// Advances from the stored current line rather than from curLine, so the two
					// are expected to match.
					String sCurLine = ""+(Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					if(curLine == vector.size() - 1)
					{
						vector.setElementAt(""+2, 1);
						return 2;
					}
					else
					{
						return 0;
					}
				}
				return 0;
			}
			else
			{
				String sCurLine = ""+(Variable.getIntValue((String)vector.elementAt(2)) + 1);
				vector.setElementAt(sCurLine, 2);
				((short[])vector.elementAt(curLine))[0] = 2;
				if(curLine == vector.size() - 1)
				{
					vector.setElementAt("" + 2, 1);
					return 2;
				}
				return 0;
			}
		}
		}
		return endState;
	}
	
	
	/**
	 * Executes one step of a group; an empty or already ended group does nothing.
	 */
	private void runOrder(Vector vector)
	{
		if(vector.size() <= 0 ){
			return;
		}
		if(Variable.getIntValue((String)vector.elementAt(1)) == 2)
		{
			return;
		}
		int type = Variable.getIntValue((String)vector.elementAt(0));
		switch(type)
		{
		case 0://所有并行
		{
			// Every inner element is tried on each call; parseOrder ignores instructions that
			// already started, so each one runs once per reset.
			for(int i = 4 ; i < vector.size() - 1 ; i++)
			{
				Object obj = vector.elementAt(i);	
				if(obj instanceof Vector)
				{
					Vector subclass = (Vector)obj;
					runOrder(subclass);
				}
				else
				{
					parseOrder((short[])obj);
				}
			}
			break;
		}
		case 1://判断:当前指令						
		{
			// Only the element at the current line runs; control markers are handled here and move
			// the current line themselves.
			int curLine = Variable.getIntValue((String)vector.elementAt(2));
			Object obj = vector.elementAt(curLine);
			if(obj instanceof Vector)
			{
				Vector subclass = (Vector)obj;
				runOrder(subclass);
			}
			else
			{
				short[] order = (short[])obj;
				int command = getCommand(order);
				switch(command)
				{
				case Event.L_SYNC:
				case Event.L_LEFT:
				{
					// Opening marker: step past it and run the next line in the same call.
					String sCurLine = ""+(curLine + 1);
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				}
				
				case Event.L_ENDSYNC:
				case Event.L_RIGHT:
				case Event.L_ENDIF:
				{
					// Closing marker: advance and end it through setEnd; because it is the group's
					// last element, this marks the group ended and lets the parent advance.
					String sCurLine = ""+(Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					setEnd(((short[])obj)[1]);
					break;
				}
				case Event.L_ENDLOOP:
				{
					// Back to the LOOP line at index 3, whose condition is tested again at once.
					curLine = 3;
					String sCurLine = ""+curLine;
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				}
				case Event.L_ELSE:
				{
					// Reached when the true branch of an IF runs into the ELSE; jump to the ENDIF
					// and end it, which closes the group.
					curLine = vector.size() - 1;
					String sCurLine = ""+curLine;
					vector.setElementAt(sCurLine, 2);
					setEnd(((short[])vector.elementAt(curLine))[1]);
					break;
				}
				case Event.L_LOOP:
				{
					// When true, initVector resets every instruction in the body to ready, and the
					// line after the LOOP marker runs. When false, the code jumps to ENDLOOP and
					// ends the group.
					boolean isTrue = getBool(order[3]);
					if(isTrue)
					{
						initVector(vector);
						curLine++;
						String sCurLine = ""+(curLine);
						vector.setElementAt(sCurLine, 2);
						runOrder(vector);
					}
					else
					{
						curLine = vector.size() - 1;
						String sCurLine = ""+curLine;
						vector.setElementAt(sCurLine, 2);
						setEnd(((short[])vector.elementAt(curLine))[1]);
					}
					break;
				}
				case Event.L_IF:
				{
					
					// True goes to the next line; false goes to the line after the ELSE, or
					// straight to ENDIF when there is no ELSE, which ends the group.
					if(getBool(order[3]))
					{
						curLine++;
					}
					else
					{
						int elseIndex = getElseIndex(vector);
						if(elseIndex == -1)
						{
							curLine = vector.size() - 1;
							String sCurLine = ""+curLine;
							vector.setElementAt(sCurLine, 2);
							setEnd(((short[])vector.elementAt(curLine))[1]);
							break;
						}
						else
						{
							curLine = elseIndex + 1;
						}
					}
					String sCurLine = ""+(curLine);
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				}
				
				default:
				{
					parseOrder((short[])obj);
				}
				}
			}
			break;
		}
		
		}
	
	}
	
	private void initVector(Vector group)
	{
		for(int i = 0 ; i < group.size() ; i++)
		{
			Object obj = group.elementAt(i);
			switch(i)
			{
			case 0://不同结构类型
			{
				break;
			}
			case 1://执行状态
			{
				group.setElementAt(""+0, 1);
				break;
			}
			case 2://当前代码行
			{
				group.setElementAt(""+3, 2);
				break;
			}
			default:
			{
				if(obj instanceof Vector)
				{
					initVector((Vector)obj);
				}
				else
				{
					short[] order = (short[])obj;
					order[0] =ORDER_READY;
				}
			}
			}
		}
		
	}
	
	/**
	 * Runs an instruction once: only a READY one is taken and set to ORDER_GO. Most commands act
	 * and then reach setEnd at the end, which marks them done. Commands that no case lists are
	 * ended at once without any action.
	 */
	private void parseOrder(short[] order) 
	{
		if(order[0] != ORDER_READY){
			return;
		}
		order[0] = ORDER_GO;
		int command = getCommand(order);
		if(canSkip(command))
		{
			// While skipping, listed instructions end without any effect.
			setEnd(order[1]);
			return;
		}
		switch(command)
		{
		// These stay in ORDER_GO here; only a later setEnd with their path index can finish them,
		// so a sequential group waits on them.
		case e_camera:
		case e_film:
		case e_mask:
		case n_step:
		case n_stop:
		{
			//不在此处结束的指令
			return;
		}
		case e_showLayer:
		{
			// Hides every layer, then shows each listed index that exists in Engine.layer,
			// ignoring out-of-range ones; for [0, 2] with four layers, layers 0 and 2 are shown.
			short[] tmp = getArray(order[3]);
			for(int i = 0 ;i < Engine.layer.length ; i++){
				Engine.layer[i] = false;
			}
			if(tmp != null){
				for(int i= 0 ; i < tmp.length ; i++)
				{
					for(int j = 0 ; j < Engine.layer.length ; j++)
					{
						if(tmp[i] == j)
						{
							Engine.layer[j]  = true;
							break;
						}
					}
				}
			}
			
			
			break;
			
		}
		case e_addEff:
		{
			int type = getInt(order[3]);
			int id = getInt(order[4]);
			// The position shifts half a tile right and up, and mirror collapses to 0 or 1. The
			// draw level defaults to y + 1016, for example 1116 when y is 100, while layer 1 uses
			// 7000 and layer 2 uses 0.
			int x = getInt(order[5]) + Map.tileWidth / 2;
			int y = getInt(order[6]) - Map.tileWidth / 2;
			int isMirror;
			if(getInt(order[7]) == 0)
			{
				isMirror = 0;
			}
			else
			{
				isMirror = 1;
			}
			int count = getInt(order[8]);
			int time = getInt(order[9]);
			int layer = getInt(order[10]);
			int flag = getInt(order[11]);
			
			int drawLevel = y + 1000 + 16;
			switch(layer)
			{
			case 1://前景
				drawLevel = 7000;
				break;
			case 2://背景
				drawLevel = 0;
				break;
			}
			Effect.addEffect(x, y, type, id, isMirror, 
					drawLevel, count, flag, 0 , time);
			
			break;
		}
		
		
		case e_removeEff:
		{
			int flag = getInt(order[3]);
			Effect.removeEff(flag);
			break;
		}
		case e_setBGM:
		{
			int music = getInt(order[3]);
			Rank.playBGM(music);
			break;
		}
		
		case e_shake:
		{
			Engine.shakeTime = getInt(order[3]);
			break;	
		}
		case e_flash:
		{
			Engine.setScreenFlash(getInt(order[3]), getInt(order[4]));
			break;
		}
		
		case e_playSE:
		{
			SSound.playSound(SSound.effectName[getInt(order[3])]);
			break;
		}
		case n_appear:
		{
			int id = getInt(order[3]);
			int x = getInt(order[4]);
			int y = getInt(order[5]);
			dir = getInt(order[6]);
			boolean b = getBool(order[7]);
			// With b set, y is moved randomly by up to 8, and a stop x is drawn from a range that
			// depends on the direction and the sprite width; the same flag also turns on the
			// sprite's AI.
			if(b)
			{
				y = (short)Tools.nextInt(y - 8, y + 8);
				switch(dir)
				{
				case Event.right:
				{
					Engine.sprite[id].stopx = Tools.nextInt(Engine.sprite[id].w / 2 + 10, 350 - Engine.sprite[id].w / 2);
					break;
				}
				case Event.left:
				{
					Engine.sprite[id].stopx = Tools.nextInt(Engine.sprite[id].w / 2 + 400, 600 - Engine.sprite[id].w / 2);
					break;
				}
				}			
			
			}
			
			Engine.sprite[id].setStatus(Sprite.ST_STOP);
			Engine.sprite[id].x = (short)x;
			Engine.sprite[id].y = (short)y;
			Engine.sprite[id].dir = (byte)dir;
			Engine.sprite[id].visible = true;
			Engine.sprite[id].runAI = b;
			break;
		}
		case n_move:
		{
			int id = getInt(order[3]);
			short[] pos = getArray(order[4]);
			
			// Hands this event and the path index to the sprite and returns without setEnd, so the
			// move stays open here.
			Engine.sprite[id].setAutoMove(pos);
			Engine.sprite[id].sender(this, order[1]);
			return;
	
		}
		case n_dir:
		{
			int id = getInt(order[3]);
			dir= getInt(order[4]);
			Engine.sprite[id].dir = (byte)dir;
			break;
		}
		case n_setAI:
		{
			int id = getInt(order[3]);
			int AI = getInt(order[4]);
			Engine.sprite[id].AIType = (byte)AI;
			break;
		}
		case n_speed:
		{
			int id = getInt(order[3]);
			int speed= getInt(order[4]);
			Engine.sprite[id].speed = (short)speed;
			break;
		}
		case n_status:
		{
			int id = getInt(order[3]);
			byte statusID =(byte)getInt(order[4]);
			Engine.sprite[id].setStatus(statusID);
			break;
		}
		case n_hp:
		{
			int id = getInt(order[3]);
			boolean b = getBool(order[4]);
			Engine.sprite[id].isDrawHP = b;
			break;
		}
		case n_AI:
		{
			int id = getInt(order[3]);
			Engine.sprite[id].runAI = getBool(order[4]);
			break;
		}
		case s_set:
		{
			String name = getString(order[3]);
			String value = getString(order[4]);
			Variable.set(name, value);
			
			break;
		}
		case s_wait:
		{
			
			// Only stores the time in the shared waitTime; the instruction itself ends at once.
			waitTime = getInt(order[3]);
			
			break;
			
		}
		case s_complete:
		{
			//完成改变变量值, 结束事件
			int result = getInt(order[3]);
			// The result is cast to byte; a nonzero value keeps run from starting this event
			// again. isOver makes run end and reset the event on the same step.
			if(sVar >=0)
			{
				Variable.scriptVar[sVar] = (byte)result;
			}
			
			if(isChangeMap)
			{
				changeMap();
			}
			if(toChooseRank)
			{
				toChooseRank();
			}
			isOver = true;
			
			break;
		}
		case s_ctrl:
		{
			// Taking control away also clears firing, gun holding and pressed keys.
			Script.isUserCtrl=getBool(order[3]);
			if(!Script.isUserCtrl)
			{
				Rank.isFiring = false;
				Rank.isHoldGunchange = false;
				Rank.resetAllKey();
			}
			break;
		}
		case s_vsMode:
		{
			Rank.vsMode=getBool(order[3]);
			break;
		}
		
		case s_aside:
		{
			
			// The text is split on "/" into separate lines.
			String[] info = Variable.splitString(getString(order[3]), "/");
			GCanvas.setInfo(info);
			
			break;
		}
		
		case s_payPoint:
		{
			int id = getInt(order[3]);
			// Ids 6 and 7 change the engine status instead of sending; nothing happens when
			// canSendAgian refuses.
			if(Message.canSendAgian(id))
			{
				switch(id)
				{
				case 7:
					Engine.toNextStatus((byte)20);
					break;			
				case 6:
					Engine.toNextStatus((byte)20);
					break;
				default:
					Message.send(id);
					break;
				
				}
			}
			break;
		}
		case s_setPMask:
		{

			Rank.setPiercedMask(getInt(order[3]), getInt(order[4]), getInt(order[5]), 
					getInt(order[6]), getBool(order[7]));
			break;
		}
		case s_reset:
		{
			int id = getInt(order[3]);
			// Clears another event's script variable and resets its tree, so that event can start
			// over.
			if(Script.gEvents[id].sVar >= 0)
			Variable.scriptVar[Script.gEvents[id].sVar] = 0;
			Script.gEvents[id].initVector(Script.gEvents[id].vRoot);
			break;
		}
		case s_skip:
		{
			// Clearing isSkiping ends any skip in progress, while canSkip records whether skipping
			// is allowed.
			canSkip = getBool(order[3]);
			isSkiping = false;
			break;
		}
		case s_showImage:
		{
			int id = getInt(order[3]);
			int x = getInt(order[4]);
			int y = getInt(order[5]);
			int angle = getInt(order[6]);
			Rank.addTeachImage(id, x, y , angle);
			break;
		}
		case s_removeImage:
		{
			int id = getInt(order[3]);
			
			Rank.removeTeachImage(id);
			break; 
		}
		case s_touch:
		{
			int x = getInt(order[3]);
			int y = getInt(order[4]);
			int w = getInt(order[5]);
			int h = getInt(order[6]);
			Rank.setTeachArea(x, y, w, h);
			// Like n_move, handed to Rank with the path index and left unfinished here.
			Rank.sender(this, order[1]);
			return;
		}
		case s_setTeach:
		{
			Engine.teachEvent[getInt(order[3])] = getInt(order[4]);
			break;
		}
		case s_gesture:
		{
			int x = getInt(order[3]);
			int y = getInt(order[4]);
			int x2 = getInt(order[5]);
			int y2 = getInt(order[6]);
			int type = getInt(order[7]);
			Rank.setGesture(x, y, x2, y2, type);
			break;
		}
		case s_removeGesture:
		{
			Rank.removeGestrue();
			
			break;
		}
		case s_checkAim:
		{
			int x = getInt(order[3]);
			int y = getInt(order[4]);
			Rank.setAimPos(x, y);
			// Passed to Rank with the path index; the instruction stays open here.
			Rank.sender(this, order[1]);
			return;
			 
		}
		
		case s_lock:
		{
			int id = getInt(order[3]);
			boolean b = getBool(order[4]);
			Rank.locked(id, b);
			break;
		}
		case s_lockAll:
		{
			boolean b = getBool(order[3]);
			Rank.lockedAll(b);
			break;
		}
		
		case s_checkClear:
		{
			Rank.isCheckClear = true;
			// Raises the clear check and hands the path index to Rank without ending the
			// instruction.
			Rank.sender(this, order[1]);
			return;
		}
		
		case s_rankOver:
		{
			Rank.rankOver = true;
			break;
		}
		
		case s_getBomb:
		{
			// Adds to the current bomb count instead of replacing it.
			Rank.bombNum += getInt(order[3]);
			break;
		}
		
		case s_changeGun:
		{
			int id = getInt(order[3]);
			// Marks the gun bought and equipped, places it in its own gunList slot and selects it;
			// id 9 also sets the first achievement's value to 3.
			Data.gun[id].isBuy = true;
			Data.gun[id].isEquip = true;
			Rank.gunList[id] = id; 
			Rank.changeGun(id); 
			if(id == 9){
				Data.ach[0].value = 3;
			}
			break;
		}
		
		case g_toInfo:
		{
			Rank.initInfo(getInt(order[3]));
			// Passed to Rank with the path index and left open here.
			Rank.sender(this, order[1]);
			return;
			
		}
		
		case s_textArea:
		{
			// Ends immediately with no action.
			break;
		}
		
		case s_over:
		{
			break;
		}

		}
		
		setEnd(order[1]);
		
	}

	
	public static void stopCurSprite()
	{
	}
	
	/**
	 * Stores the target in shared statics and raises isChangeMap, which s_complete checks.
	 */
	public static void toMap(int id, int x, int y , int direct)
	{
		mapID = id;
		posX = x;
		posY = y;
		dir = direct;
		isChangeMap = true;
	}
	
	public static void changeMap()
	{
	}
	
	public static void toChooseRank()
	{
		
	}


	/**
	 * Runs one step of the tree without checking the condition or the script variable; returns
	 * true once the root group has ended.
	 */
	public boolean runInitEvent()
	{
		runOrder(vRoot);	
		return Variable.getIntValue((String)vRoot.elementAt(1)) == 2;
	
	}

}
