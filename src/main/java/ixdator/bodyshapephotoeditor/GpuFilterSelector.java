/*
 * Wraps a GPUImageFilter in a typed holder chosen by the filter's runtime class. The outer class
 * only hosts FilterSelector, whose constructor runs the filter through a chain of instanceof
 * tests. On the first match it creates that type's binder, passes the filter to the binder's bind
 * method, and stores the returned binder in activeBinder. A filter that matches none of the types,
 * including a null filter, leaves activeBinder null.
 */
package ixdator.bodyshapephotoeditor;

import ixdator.bodyshapephotoeditor.gpuimage.GPUImageFilter;
import ixdator.bodyshapephotoeditor.gpuimage.aa;
import ixdator.bodyshapephotoeditor.gpuimage.ab;
import ixdator.bodyshapephotoeditor.gpuimage.ac;
import ixdator.bodyshapephotoeditor.gpuimage.ae;
import ixdator.bodyshapephotoeditor.gpuimage.af;
import ixdator.bodyshapephotoeditor.gpuimage.ag;
import ixdator.bodyshapephotoeditor.gpuimage.ah;
import ixdator.bodyshapephotoeditor.gpuimage.ai;
import ixdator.bodyshapephotoeditor.gpuimage.aj;
import ixdator.bodyshapephotoeditor.gpuimage.ak;
import ixdator.bodyshapephotoeditor.gpuimage.ao;
import ixdator.bodyshapephotoeditor.gpuimage.aq;
import ixdator.bodyshapephotoeditor.gpuimage.c_2;
import ixdator.bodyshapephotoeditor.gpuimage.d_2;
import ixdator.bodyshapephotoeditor.gpuimage.e_2;
import ixdator.bodyshapephotoeditor.gpuimage.f_2;
import ixdator.bodyshapephotoeditor.gpuimage.g_2;
import ixdator.bodyshapephotoeditor.gpuimage.i_2;
import ixdator.bodyshapephotoeditor.gpuimage.j_2;
import ixdator.bodyshapephotoeditor.gpuimage.k_2;
import ixdator.bodyshapephotoeditor.gpuimage.l_2;
import ixdator.bodyshapephotoeditor.gpuimage.m_2;
import ixdator.bodyshapephotoeditor.gpuimage.p_2;
import ixdator.bodyshapephotoeditor.gpuimage.q_2;
import ixdator.bodyshapephotoeditor.gpuimage.r_2;
import ixdator.bodyshapephotoeditor.gpuimage.t_2;
import ixdator.bodyshapephotoeditor.gpuimage.u_2;
import ixdator.bodyshapephotoeditor.gpuimage.v_2;
import ixdator.bodyshapephotoeditor.gpuimage.w_2;
import ixdator.bodyshapephotoeditor.gpuimage.y_2;
import ixdator.bodyshapephotoeditor.gpuimage.z_2;

public class GpuFilterSelector {

	/**
	 * Static nested class, so it can be created without a GpuFilterSelector instance. Its binders
	 * are inner (non-static) classes, so each one keeps a reference to the FilterSelector that
	 * created it.
	 */
	public static class FilterSelector {
        /**
         * Set exactly once, in the constructor. The wildcard type lets one field hold a binder for
         * any of the filter types. It is null when no type test matched.
         */
        private final FilterBinder<? extends GPUImageFilter> activeBinder;

        /**
         * Picks one binder by walking the instanceof chain from top to bottom. Each branch creates
         * a new binder, calls bind with the filter, and stores the result, since bind returns the
         * binder itself.
         */
        public FilterSelector(GPUImageFilter selectedFilter) {
            // Only the first matching branch runs. If one of these types extends another, the test
            // that comes earlier in the chain decides, so reordering the branches can change which
            // binder is chosen.
            if (selectedFilter instanceof ag) {
                activeBinder = new AgBinder().bind((ag) selectedFilter);
            } else if (selectedFilter instanceof af) {
                activeBinder = new AfBinder().bind((af) selectedFilter);
            } else if (selectedFilter instanceof i_2) {
                activeBinder = new I2Binder().bind((i_2) selectedFilter);
            } else if (selectedFilter instanceof p_2) {
                activeBinder = new P2Binder().bind((p_2) selectedFilter);
            } else if (selectedFilter instanceof e_2) {
                activeBinder = new E2Binder().bind((e_2) selectedFilter);
            } else if (selectedFilter instanceof ah) {
                activeBinder = new AhBinder().bind((ah) selectedFilter);
            } else if (selectedFilter instanceof l_2) {
                activeBinder = new L2Binder().bind((l_2) selectedFilter);
            } else if (selectedFilter instanceof c_2) {
                activeBinder = new C2Binder().bind((c_2) selectedFilter);
            } else if (selectedFilter instanceof v_2) {
                activeBinder = new V2Binder().bind((v_2) selectedFilter);
            } else if (selectedFilter instanceof ab) {
                activeBinder = new AbBinder().bind((ab) selectedFilter);
            } else if (selectedFilter instanceof aa) {
            	// ab is tested before aa here. Keep that order in mind when adding a type related
            	// to either of them.
            	activeBinder = new AaBinder().bind((aa) selectedFilter);
         } else if (selectedFilter instanceof ae) {
            	activeBinder = new AeBinder().bind((ae) selectedFilter);
            } else if (selectedFilter instanceof m_2) {
                activeBinder = new M2Binder().bind((m_2) selectedFilter);
            } else if (selectedFilter instanceof u_2) {
                activeBinder = new U2Binder().bind((u_2) selectedFilter);
            } else if (selectedFilter instanceof y_2) {
                activeBinder = new Y2Binder().bind((y_2) selectedFilter);
            } else if (selectedFilter instanceof z_2) {
                activeBinder = new Z2Binder().bind((z_2) selectedFilter);
            } else if (selectedFilter instanceof ac) {
                activeBinder = new AcBinder().bind((ac) selectedFilter);
            } else if (selectedFilter instanceof aq) {
                activeBinder = new AqBinder().bind((aq) selectedFilter);
            } else if (selectedFilter instanceof ao) {
                activeBinder = new AoBinder().bind((ao) selectedFilter);
            } else if (selectedFilter instanceof k_2) {
                activeBinder = new K2Binder().bind((k_2) selectedFilter);
            } else if (selectedFilter instanceof q_2) {
                activeBinder = new Q2Binder().bind((q_2) selectedFilter);
            } else if (selectedFilter instanceof j_2) {
                activeBinder = new J2Binder().bind((j_2) selectedFilter);
            } else if (selectedFilter instanceof f_2) {
                activeBinder = new F2Binder().bind((f_2) selectedFilter);
            } else if (selectedFilter instanceof r_2) {
            	activeBinder = new R2Binder().bind((r_2) selectedFilter);
            } else if (selectedFilter instanceof t_2) {
            	activeBinder = new T2Binder().bind((t_2) selectedFilter);
			} else if (selectedFilter instanceof ai) {
				activeBinder = new AiBinder().bind((ai) selectedFilter);
			} else if (selectedFilter instanceof aj) {
				activeBinder = new AjBinder().bind((aj) selectedFilter);
			} else if (selectedFilter instanceof g_2) {
				activeBinder = new G2Binder().bind((g_2) selectedFilter);
			} else if (selectedFilter instanceof w_2) {
	        	activeBinder = new W2Binder().bind((w_2) selectedFilter);
        	} else if(selectedFilter instanceof d_2) {
				activeBinder = new D2Binder().bind((d_2)selectedFilter);
        	} else if(selectedFilter instanceof ak) {
        		// A new filter type needs both a branch here and a matching binder class. Without
        		// the branch, filters of that type fall through to the null case below.
        		activeBinder = new AkBinder().bind((ak)selectedFilter);
            } else {
                // Also reached when selectedFilter is null, because instanceof is false for null.
                // Code that reads activeBinder must therefore handle null.
                activeBinder = null;
            }
        }

        /**
         * None of the binder classes adds any members. Each one only fixes FilterBinder's type
         * argument to one filter class, so the holder created for a match is typed to that class.
         */
        private class AqBinder extends FilterBinder<aq> {
            /**
             * The constructor is private, but the enclosing FilterSelector can still call it,
             * because Java lets an outer class reach private members of its nested classes.
             */
            private AqBinder() {
                super();
            }
        }

        private class AoBinder extends FilterBinder<ao> {
            private AoBinder() {
                super();
            }
        }

        private class AiBinder extends FilterBinder<ai> {
            private AiBinder() {
                super();
            }
        }

        private class AjBinder extends FilterBinder<aj> {
			private AjBinder() {
				super();
			}
		}

		private class AhBinder extends FilterBinder<ah> {
            private AhBinder() {
                super();
            }
        }

        private class AgBinder extends FilterBinder<ag> {
            private AgBinder() {
                super();
            }
        }

        private class AfBinder extends FilterBinder<af> {
            private AfBinder() {
                super();
            }
        }

        private class AeBinder extends FilterBinder<ae> {
            private AeBinder() {
                super();
            }
        }

        private class AkBinder extends FilterBinder<ak> {
			private AkBinder() {
				super();
			}
		}
		
		
        private class AcBinder extends FilterBinder<ac> {
            private AcBinder() {
                super();
            }
        }

        private class AbBinder extends FilterBinder<ab> {
            private AbBinder() {
                super();
            }
        }
        
        private class AaBinder extends FilterBinder<aa> {
            private AaBinder() {
                super();
            }
        }

        private class Z2Binder extends FilterBinder<z_2> {
            private Z2Binder() {
                super();
            }
        }

        private class Y2Binder extends FilterBinder<y_2> {
            private Y2Binder() {
                super();
            }
        }

        private class W2Binder extends FilterBinder<w_2> {
            private W2Binder() {
                super();
            }
        }

        private class V2Binder extends FilterBinder<v_2> {
            private V2Binder() {
                super();
            }
        }

        private class U2Binder extends FilterBinder<u_2> {
            private U2Binder() {
                super();
            }
        }

        private class T2Binder extends FilterBinder<t_2> {
            private T2Binder() {
                super();
            }
        }

        private class R2Binder extends FilterBinder<r_2> {
            private R2Binder() {
                super();
            }
        }
        
      

        private class Q2Binder extends FilterBinder<q_2> {
            private Q2Binder() {
                super();
            }
        }

        private class P2Binder extends FilterBinder<p_2> {
            private P2Binder() {
                super();
            }
        }

        private class C2Binder extends FilterBinder<c_2> {
            private C2Binder() {
                super();
            }
        }

        private class M2Binder extends FilterBinder<m_2> {
            private M2Binder() {
                super();
            }
        }

        private class L2Binder extends FilterBinder<l_2> {
            private L2Binder() {
                super();
            }
        }

        private class K2Binder extends FilterBinder<k_2> {
            private K2Binder() {
                super();
            }
        }


        private class J2Binder extends FilterBinder<j_2> {
            private J2Binder() {
                super();
            }
        }

        private class I2Binder extends FilterBinder<i_2> {
            private I2Binder() {
                super();
            }
        }

        private class G2Binder extends FilterBinder<g_2> {
			private G2Binder() {
				super();
			}
		}
        
     private class F2Binder extends FilterBinder<f_2> {
            private F2Binder() {
                super();
            }
        }

        private class E2Binder extends FilterBinder<e_2> {
            private E2Binder() {
                super();
            }
        }

		private class D2Binder extends FilterBinder<d_2> {
			private D2Binder() {
				super();
			}
		}

		// holds the filter instance matched by type
		private abstract class FilterBinder<T extends GPUImageFilter> {
            /**
             * Holds the filter that was passed to bind, typed as the binder's own filter class. It
             * stays null until bind is called.
             */
            private T boundFilter;

            /**
             * Takes the filter as a plain GPUImageFilter, so callers do not need a cast.
             * Correctness depends on the caller's instanceof test matching this binder's type
             * argument.
             */
            public FilterBinder<T> bind(GPUImageFilter filter) {
                // Because of generic type erasure, this cast is not checked at runtime. A filter
                // of the wrong class would be stored here without an error being raised.
                boundFilter = (T) filter;
                // Returns this binder so the constructor can create, bind and assign it in a
                // single expression.
                return this;
            }

        }
    }
}
